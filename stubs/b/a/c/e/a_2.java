// Stand-in for the Firebase components library's event (not served by any registry): written
// from what l and r call.
package b.a.c.e;

/** An event: a payload and the type subscribers register for. */
public class a_2<T> {
  private final Class<T> type;
  private final T payload;

  public a_2(Class<T> type, T payload) {
    this.type = type;
    this.payload = payload;
  }

  /** The payload. */
  public T a() {
    return payload;
  }

  /** The type. */
  public Class<T> b() {
    return type;
  }
}

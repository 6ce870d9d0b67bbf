// Stand-in for the Firebase components library's event publisher (not served by any
// registry): written from what l and r call.
package b.a.c.e;

/** Publishes events to their subscribers. */
public interface c_2 {
  void a(a_2<?> event);
}

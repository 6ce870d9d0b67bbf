// Stand-in for the Firebase components library's event handler (not served by any registry):
// written from what l and r call.
package b.a.c.e;

/** Handles events of one type. */
@FunctionalInterface
public interface b_2<T> {
  void a(a_2<T> event);
}

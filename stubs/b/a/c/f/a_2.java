// Stand-in for the Firebase components library's provider interface (not served by any
// registry): written from what l and r call.
package b.a.c.f;

/** Provides a value. */
@FunctionalInterface
public interface a_2<T> {
  T get();
}

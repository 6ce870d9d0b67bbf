// Stand-in for the Firebase components library's event subscriber (not served by any
// registry): written from what l and r call.
package b.a.c.e;

import java.util.concurrent.Executor;

/** Subscribes handlers to events of a type. */
public interface d {
  /** Subscribes {@code handler}, run on the default executor. */
  <T> void a(Class<T> type, b_2<? super T> handler);

  /** Subscribes {@code handler}, run on {@code executor}. */
  <T> void a(Class<T> type, Executor executor, b_2<? super T> handler);
}

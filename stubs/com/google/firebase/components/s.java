// Stand-in for the Firebase components library's lazy provider (not served by any registry):
// written from what l and r call.
package com.google.firebase.components;

/** Gets its value from a provider once, on first {@link #get}, thread-safely. */
public class s<T> implements b.a.c.f.a_2<T> {
  private static final Object UNSET = new Object();

  private volatile Object a = UNSET;
  private volatile b.a.c.f.a_2<T> c;

  public s(b.a.c.f.a_2<T> provider) {
    c = provider;
  }

  @Override
  @SuppressWarnings("unchecked")
  public T get() {
    Object result = a;
    if (result == UNSET) {
      synchronized (this) {
        result = a;
        if (result == UNSET) {
          result = c.get();
          a = result;
          c = null;
        }
      }
    }
    return (T) result;
  }
}

// Stand-in for the Firebase components library's lazy provider (not served by any registry):
// written from what l and r call.
package com.google.firebase.components;

/** Gets its value from a provider once, on first {@link #get}, thread-safely. */
public class s<T> implements b.a.c.f.a_2<T> {
  private static final Object UNSET = new Object();

  private volatile Object instance = UNSET;
  private volatile b.a.c.f.a_2<T> provider;

  public s(b.a.c.f.a_2<T> provider) {
    this.provider = provider;
  }

  @Override
  @SuppressWarnings("unchecked")
  public T get() {
    Object result = instance;
    if (result == UNSET) {
      synchronized (this) {
        result = instance;
        if (result == UNSET) {
          result = provider.get();
          instance = result;
          provider = null;
        }
      }
    }
    return (T) result;
  }
}

// Stand-in for the Firebase components library's component container (not served by any
// registry): written from what l and r call.
package com.google.firebase.components;

import java.util.Set;

/** Gives providers of the components registered for an interface. */
public abstract class a_2 {
  /** A provider of the one value component for {@code anInterface}, or null if none. */
  public abstract <T> b.a.c.f.a_2<T> c(Class<T> anInterface);

  /** A provider of the set of all set contributions to {@code anInterface}. */
  public abstract <T> b.a.c.f.a_2<Set<T>> d(Class<T> anInterface);
}

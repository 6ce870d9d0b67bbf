// Stand-in for the Firebase components library's restricted container (not served by any
// registry): written from what l and r call.
package com.google.firebase.components;

import java.util.Set;

/** What a component's factory gets: only the dependencies the component declared. */
public final class u {
  private final d<?> a;
  private final a_2 c;

  public u(d<?> component, a_2 container) {
    a = component;
    c = container;
  }

  /** The one value for {@code iface}, or null if an optional dependency has no provider. */
  public <T> T a(Class<T> iface) {
    d(iface, false);
    b.a.c.f.a_2<T> provider = c.c(iface);
    return provider == null ? null : provider.get();
  }

  /** The set of contributions to {@code iface}. */
  public <T> Set<T> b(Class<T> iface) {
    d(iface, true);
    return c.d(iface).get();
  }

  private void d(Class<?> iface, boolean set) {
    for (n dependency : a.a()) {
      if (dependency.a() == iface && dependency.b() == set) {
        return;
      }
    }
    throw new t("Undeclared " + (set ? "set " : "") + "dependency " + iface + " of " + a);
  }
}

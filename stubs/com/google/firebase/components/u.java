// Stand-in for the Firebase components library's restricted container (not served by any
// registry): written from what l and r call.
package com.google.firebase.components;

import java.util.Set;

/** What a component's factory gets: only the dependencies the component declared. */
public final class u {
  private final d<?> component;
  private final a_2 container;

  public u(d<?> component, a_2 container) {
    this.component = component;
    this.container = container;
  }

  /** The one value for {@code iface}, or null if an optional dependency has no provider. */
  public <T> T a(Class<T> iface) {
    checkDeclared(iface, false);
    b.a.c.f.a_2<T> provider = container.c(iface);
    return provider == null ? null : provider.get();
  }

  /** The set of contributions to {@code iface}. */
  public <T> Set<T> b(Class<T> iface) {
    checkDeclared(iface, true);
    return container.d(iface).get();
  }

  private void checkDeclared(Class<?> iface, boolean set) {
    for (n dependency : component.a()) {
      if (dependency.a() == iface && dependency.b() == set) {
        return;
      }
    }
    throw new t("Undeclared " + (set ? "set " : "") + "dependency " + iface + " of " + component);
  }
}

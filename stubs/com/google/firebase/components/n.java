// Stand-in for the Firebase components library's dependency descriptor (not served by any
// registry): written from what l and r call.
package com.google.firebase.components;

/** A component's dependency on an interface: one value (required or optional) or its set. */
public final class n {
  private final Class<?> anInterface;
  private final boolean set;
  private final boolean required;

  private n(Class<?> iface, boolean set, boolean required) {
    anInterface = iface;
    this.set = set;
    this.required = required;
  }

  /** A required dependency on the one value for {@code iface}. */
  public static n a(Class<?> iface) {
    return new n(iface, false, true);
  }

  /** An optional dependency on the one value for {@code iface}. */
  public static n b(Class<?> iface) {
    return new n(iface, false, false);
  }

  /** A dependency on the set of contributions to {@code iface}; never required. */
  public static n c(Class<?> iface) {
    return new n(iface, true, false);
  }

  public Class<?> a() {
    return anInterface;
  }

  /** Whether this is a dependency on a set. */
  public boolean b() {
    return set;
  }

  /** Whether this must be provided. */
  public boolean c() {
    return required;
  }
}

// Stand-in for the Firebase components library's component descriptor (not served by any
// registry): written from what l and r call.
package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** A component: the interfaces it provides, its dependencies and the factory that makes it. */
public final class d<T> {
  private static final int LAZY = 0;
  private static final int ALWAYS_EAGER = 1;
  private static final int EAGER_IN_DEFAULT_APP = 2;

  private final Set<Class<? super T>> interfaces;
  private final Set<n> dependencies;
  private final g<T> factory;
  private final int eagerness;
  private final boolean value;

  private d(Set<Class<? super T>> interfaces, Set<n> dependencies, g<T> factory, int eagerness,
      boolean value) {
    this.interfaces = interfaces;
    this.dependencies = dependencies;
    this.factory = factory;
    this.eagerness = eagerness;
    this.value = value;
  }

  /** A lazy value component providing {@code instance} for {@code iface} and {@code more}. */
  @SafeVarargs
  public static <T> d<T> a(T instance, Class<T> iface, Class<? super T>... more) {
    Set<Class<? super T>> interfaces = new HashSet<>();
    interfaces.add(iface);
    for (Class<? super T> other : more) {
      interfaces.add(other);
    }
    return new d<T>(Collections.unmodifiableSet(interfaces), Collections.emptySet(),
        container -> instance, LAZY, true);
  }

  /** A lazy value component for {@code iface}, made by {@code factory} from {@code deps}. */
  public static <T> d<T> i(Class<T> iface, g<T> factory, n... deps) {
    return new d<T>(Collections.<Class<? super T>>singleton(iface),
        Collections.unmodifiableSet(new HashSet<>(Arrays.asList(deps))), factory, LAZY, true);
  }

  /** As {@link #i}, but a set contribution to {@code iface} rather than its one value. */
  public static <T> d<T> j(Class<T> iface, g<T> factory, n... deps) {
    return new d<T>(Collections.<Class<? super T>>singleton(iface),
        Collections.unmodifiableSet(new HashSet<>(Arrays.asList(deps))), factory, LAZY, false);
  }

  /** This component made eagerly: always if {@code always}, else only in the default app. */
  public d<T> k(boolean always) {
    return new d<>(interfaces, dependencies, factory,
        always ? ALWAYS_EAGER : EAGER_IN_DEFAULT_APP, value);
  }

  public Set<n> a() {
    return dependencies;
  }

  public g<T> b() {
    return factory;
  }

  public Set<Class<? super T>> c() {
    return interfaces;
  }

  public boolean e() {
    return eagerness == ALWAYS_EAGER;
  }

  public boolean f() {
    return eagerness == EAGER_IN_DEFAULT_APP;
  }

  /** Whether this is the one value for its interfaces rather than a set contribution. */
  public boolean g() {
    return value;
  }

  @Override
  public String toString() {
    return "Component" + interfaces;
  }
}

package com.google.firebase.components;

import com.google.android.gms.common.internal.p;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/** Runtime system for Firebase components. */
public class l extends a_2 {
  /**
   * Fallback for d() when no component contributes to a type, so d() never returns null.
   */
  private static final b.a.c.f.a_2<Set<Object>> EMPTY_PROVIDER = () -> Collections.emptySet();

  private final Map<d<?>, s<?>> lazyComponents = new HashMap<>();
  private final Map<Class<?>, s<?>> lazyValueMap = new HashMap<>();
  private final Map<Class<?>, s<Set<?>>> lazySetMap = new HashMap<>();

  private final r eventBus;

  public l(
      Executor defaultExecutor,
      Iterable<h> registrars,
      d<?>... additionalComponents) {
    eventBus = new r(defaultExecutor);

    List<d<?>> components = new ArrayList<>();
    // The event bus is itself a component providing r and both event interfaces, so other
    // components can depend on it.
    components.add(d.a(eventBus, r.class, b.a.c.e.d.class, b.a.c.e.c_2.class));

    for (h registrar : registrars) {
      components.addAll(registrar.getComponents());
    }

    Collections.addAll(components, additionalComponents);

    m.a(components);

    for (d<?> component : components) {
      lazyComponents.put(component, new s<Object>(() -> component.b().a(new u(component, this))));
    }

    // indexValueComponents() ends with validateDependencies(), so construction throws t if a
    // required dependency has no g() provider; set contributions do not count.
    indexValueComponents();
    indexSetComponents();
  }

  private void indexValueComponents() {
    for (Map.Entry<d<?>, s<?>> entry : lazyComponents.entrySet()) {
      final d<?> component = entry.getKey();
      // Only g() components are indexed by interface. If two of them provide the same interface,
      // whichever HashMap iteration reaches last wins.
      if (!component.g()) {
        continue;
      }
      final s<?> lazy = entry.getValue();

      for (Class<?> iface : component.c()) {
        lazyValueMap.put(iface, lazy);
      }
    }

    validateDependencies();
  }

  private void indexSetComponents() {
    Map<Class<?>, Set<s<?>>> setIndex = new HashMap<>();
    for (Map.Entry<d<?>, s<?>> entry : lazyComponents.entrySet()) {
      final d<?> component = entry.getKey();
      if (component.g()) {
        continue;
      }
      final s<?> lazy = entry.getValue();

      for (Class<?> iface : component.c()) {
        if (!setIndex.containsKey(iface)) {
          setIndex.put(iface, new HashSet<>());
        }
        // Every provider of the interface is kept, with no overwriting.
        setIndex.get(iface).add(lazy);
      }
    }

    for (Map.Entry<Class<?>, Set<s<?>>> entry : setIndex.entrySet()) {
      final Set<s<?>> lazies = entry.getValue();
      // the set is resolved lazily from all providers of the interface
      lazySetMap.put(entry.getKey(), new s<Set<?>>(() -> {
        Set<Object> instances = new HashSet<>();
        for (s<?> lazy : lazies) {
          // A HashSet collapses equal instances from different providers into one.
          instances.add(lazy.get());
        }
        return Collections.unmodifiableSet(instances);
      }));
    }
  }

  private void validateDependencies() {
    for (d<?> component : lazyComponents.keySet()) {
      for (n dependency : component.a()) {
        // Dependencies with c() false are not checked and may stay unprovided.
        if (dependency.c() && !lazyValueMap.containsKey(dependency.a())) {
          throw new t(
              String.format(
                  "Unsatisfied dependency for component %s: %s",
                  component, dependency.a()));
        }
      }
    }
  }

  /**
   * Initializes eager components.
   *
   * @param defaultApp whether components that are eager in the default app are initialized as
   *     well, in addition to the always eager ones.
   */
  public void a(boolean defaultApp) {
    for (Map.Entry<d<?>, s<?>> entry : lazyComponents.entrySet()) {
      d<?> component = entry.getKey();
      s<?> lazy = entry.getValue();

      if (component.e() || (component.f() && defaultApp)) {
        lazy.get();
      }
    }

    // Events published during eager initialization are queued by the event bus until here.
    eventBus.deliverQueuedEvents();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> b.a.c.f.a_2<T> c(Class<T> anInterface) {
    p.a(anInterface, "Null interface requested.");
    // Null when no g() component provides the interface.
    return (b.a.c.f.a_2<T>) lazyValueMap.get(anInterface);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> b.a.c.f.a_2<Set<T>> d(Class<T> type) {
    s ret = lazySetMap.get(type);
    return (ret != null) ? ret : (b.a.c.f.a_2<Set<T>>) (b.a.c.f.a_2) EMPTY_PROVIDER;
  }
}

// Stand-in for the Firebase components library's cycle check (not served by any registry):
// written from what l and r call.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Refuses components whose required dependencies form a cycle. */
final class m {
  private m() {}

  /** Throws {@link t} if the required dependencies of {@code components} form a cycle. */
  static void a(List<d<?>> components) {
    Map<Class<?>, List<d<?>>> providers = new HashMap<>();
    for (d<?> component : components) {
      if (component.g()) {
        for (Class<?> iface : component.c()) {
          providers.computeIfAbsent(iface, k -> new ArrayList<>()).add(component);
        }
      }
    }
    Map<d<?>, Boolean> done = new HashMap<>();
    for (d<?> component : components) {
      visit(component, providers, done);
    }
  }

  private static void visit(
      d<?> component, Map<Class<?>, List<d<?>>> providers, Map<d<?>, Boolean> done) {
    Boolean state = done.get(component);
    if (Boolean.TRUE.equals(state)) {
      return;
    }
    if (state != null) {
      throw new t("Dependency cycle detected at component " + component);
    }
    done.put(component, false);
    for (n dependency : component.a()) {
      if (dependency.c()) {
        for (d<?> provider :
            providers.getOrDefault(dependency.a(), Collections.emptyList())) {
          visit(provider, providers, done);
        }
      }
    }
    done.put(component, true);
  }
}

// Stand-in for the Firebase components library's component factory (not served by any
// registry): written from what l and r call.
package com.google.firebase.components;

/** Makes a component's instance, reaching its declared dependencies through {@code container}. */
@FunctionalInterface
public interface g<T> {
  T a(u container);
}

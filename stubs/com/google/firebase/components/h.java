// Stand-in for the Firebase components library's component registrar (not served by any
// registry): written from what l and r call.
package com.google.firebase.components;

import java.util.List;

/** Contributes components to a runtime. */
public interface h {
  List<d<?>> getComponents();
}

// Stand-in for the Firebase components library's dependency exception (not served by any
// registry): written from what l and r call.
package com.google.firebase.components;

/** Thrown when components' dependencies cannot be satisfied. */
public class t extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public t(String message) {
    super(message);
  }
}

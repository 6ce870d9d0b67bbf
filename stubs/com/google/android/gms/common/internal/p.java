// Stand-in for Google Play services' precondition checks (not served by any registry):
// written from what l and r call.
package com.google.android.gms.common.internal;

/** Null checks. */
public final class p {
  private p() {}

  public static <T> T a(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  public static <T> T a(T reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
    return reference;
  }
}

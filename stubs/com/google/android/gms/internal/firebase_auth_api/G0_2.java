// Stand-in for the auth library class of this name, written from this project's callers.
package com.google.android.gms.internal.firebase_auth_api;

/** Receives the updated user. */
public interface G0_2 {
  void h(w1_2 user, q1_2 response);
}

// Stand-in for the auth library class of this name, written from this project's callers.
package com.google.android.gms.internal.firebase_auth_api;

/** A callback: g on success, zza with a message on failure. */
public interface X0_2 {
  void g(Q0_2 response);

  void zza(String message);
}

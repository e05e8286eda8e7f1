// Stand-in for the auth library class of this name, written from this project's callers.
package com.google.android.gms.internal.firebase_auth_api;

import auth.SignInExtras;

/** A user: f holds its provider entries, j whether it is new, k its extras. */
public class q1_2 {
  public r1_2 f;
  public Boolean j;
  public SignInExtras k;
}

// Stand-in for the auth library class of this name, written from this project's callers.
package com.google.android.gms.internal.firebase_auth_api;

/** A user lookup response; a.a lists the users. */
public class p1_2 implements Q0_2 {
  public r1_2 a;
}

// Stand-in for the auth library class of this name, written from this project's callers.
package com.google.android.gms.internal.firebase_auth_api;

import java.util.List;

/** Holds a list. */
public class r1_2 {
  public List a;
}

// Stand-in for the auth library class of this name, written from this project's callers.
package com.google.android.gms.internal.firebase_auth_api;

/** A provider entry: d is the provider id, e its value. */
public class z1_2 {
  public String d;
  public String e;
}

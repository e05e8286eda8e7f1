// Stand-in for the auth library class of this name, written from this project's callers.
package com.google.android.gms.internal.firebase_auth_api;

import org.json.JSONException;

/** A request that writes itself as JSON. */
public interface P0_2 {
  String zza() throws JSONException;
}

// Stand-in for the auth library class of this name, written from this project's callers.
package com.google.android.gms.internal.firebase_auth_api;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON helpers. */
public final class O0 {
  /** Writes the value under the name. */
  public static void N(JSONObject object, String name, String value) throws JSONException {
    object.put(name, value);
  }
}

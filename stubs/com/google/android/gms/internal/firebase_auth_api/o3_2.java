// Stand-in for the auth library class of this name, written from this project's callers.
package com.google.android.gms.internal.firebase_auth_api;

/** A parameters serializer. */
public interface o3_2 {}

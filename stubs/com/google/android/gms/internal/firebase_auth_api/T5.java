// Stand-in for the auth library class of this name, written from this project's callers.
package com.google.android.gms.internal.firebase_auth_api;

/** The key of a primitive constructor: its key type and primitive class. */
public record T5(Class keyType, Class primitiveClass) {}

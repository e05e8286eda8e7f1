// Stand-in for the auth library class of this name, written from this project's callers.
package com.google.android.gms.internal.firebase_auth_api;

/** A registered primitive constructor. */
public record N5(O5 constructor, Class keyType, Class primitiveClass) {}

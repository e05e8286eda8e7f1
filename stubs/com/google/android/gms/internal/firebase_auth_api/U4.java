// Stand-in for the auth library class of this name, written from this project's callers.
package com.google.android.gms.internal.firebase_auth_api;

import java.util.HashMap;

/** The built registry. */
public record U4(
    HashMap keyCreators,
    HashMap primitiveConstructors,
    HashMap primitiveWrappers,
    S5 serialization) {}

// Stand-in for the auth library class of this name, written from this project's callers.
package com.google.android.gms.internal.firebase_auth_api;

import java.util.HashMap;

/** The serialization registry. */
public record S5(
    HashMap keySerializers,
    HashMap parametersSerializers,
    HashMap keyParsers,
    HashMap parametersParsers) {}

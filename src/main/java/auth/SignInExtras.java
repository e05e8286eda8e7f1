package auth;

/** Extra sign-in information handed to the user that a provider lookup updates. */
public final class SignInExtras {}

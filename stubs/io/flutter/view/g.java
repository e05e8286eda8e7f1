// Stand-in for the Flutter class of this name, written from this project's callers.
package io.flutter.view;

/** String helpers. */
public final class g {
  /** Joins the three strings. */
  public static String d(String a, String b, String c) {
    return a + b + c;
  }
}

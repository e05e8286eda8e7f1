package auth;

/** The action code settings that an email action request sends. */
public final class CodeLinkSettings {
  /**
   * A primitive, so it always has a value, unlike the String fields.
   */
  public boolean androidInstallApp;
  public boolean canHandleCodeInApp;
  public String continueUrl;
  public String iosBundleId;
  public String iosAppStoreId;
  public String androidPackageName;
  public String androidMinimumVersion;
  public String dynamicLinkDomain;
  public String linkDomain;
}

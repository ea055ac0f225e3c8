package unnamed;

/** Stand-in for the social sign-in SDK (not served by any registry; the app calls it under plain
 * names): no sign-in page or server is reached. What a sign-in asks for: the app's key, the page it returns to and the scope. */
public class SsoAuthInfo {

  public final String apiKey;
  public final String redirectUri;
  public final String scope;

  private SsoAuthInfo(String apiKey, String redirectUri, String scope) {
    this.apiKey = apiKey;
    this.redirectUri = redirectUri;
    this.scope = scope;
  }

  public static SsoAuthInfo create(String apiKey, String redirectUri, String scope) {
    return new SsoAuthInfo(apiKey, redirectUri, scope);
  }
}

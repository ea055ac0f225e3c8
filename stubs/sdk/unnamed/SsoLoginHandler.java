package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the social sign-in SDK (not served by any registry; the app calls it under plain
 * names): no sign-in page or server is reached. A sign-in ({@link #authorize}) completes, on the main thread, for the account that a test
 * or the start example handed over with {@link #setAccount}, and is cancelled when none was
 * handed.
 */
public class SsoLoginHandler {

  /** Keys of the values a completed sign-in gives. */
  public static final String KEY_UID = "uid";
  public static final String KEY_ACCESS_TOKEN = "access_token";
  public static final String KEY_EXPIRES_IN = "expires_in";

  /** Seconds a token lasts, as reported with it. */
  private static final String EXPIRES_IN = "2592000";

  /** The app's receiver of a sign-in's outcome. */
  public interface AuthListener {
    /** Signed in: {@code values} holds uid, access_token and expires_in. */
    void onComplete(Bundle values);

    void onError(Exception e);

    void onCancel();
  }

  private static String accountUid;
  private static String accountToken;

  private final Activity activity;
  private final SsoAuthInfo authInfo;
  private final Handler main = new Handler(Looper.getMainLooper());

  public SsoLoginHandler(Activity activity, SsoAuthInfo authInfo) {
    this.activity = activity;
    this.authInfo = authInfo;
  }

  /** The account the next sign-ins complete for; a null uid takes it back. */
  public static synchronized void setAccount(String uid, String accessToken) {
    accountUid = uid;
    accountToken = accessToken;
  }

  /** Starts a sign-in; its outcome reaches {@code listener}. */
  public void authorize(final AuthListener listener) {
    final String uid;
    final String token;
    synchronized (SsoLoginHandler.class) {
      uid = accountUid;
      token = accountToken;
    }
    main.post(new Runnable() {
      @Override
      public void run() {
        if (uid == null) {
          listener.onCancel();
          return;
        }
        Bundle values = new Bundle();
        values.putString(KEY_UID, uid);
        values.putString(KEY_ACCESS_TOKEN, token);
        values.putString(KEY_EXPIRES_IN, EXPIRES_IN);
        listener.onComplete(values);
      }
    });
  }

  /** Results of screens this SDK started; it starts none, so none is its own. */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }
}

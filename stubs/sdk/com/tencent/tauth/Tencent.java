package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ sign-in SDK (not served by any registry): no QQ client or server is
 * reached. A sign-in completes, on the main thread, for the account that a test or the start example
 * handed over with {@link #setAccount}, and is cancelled when none was handed.
 */
public class Tencent {

  /** Seconds a token lasts, as reported with it. */
  private static final long EXPIRES_IN = 7776000L;

  private static String accountOpenId;
  private static String accountToken;

  private final String appId;
  private final Handler main = new Handler(Looper.getMainLooper());

  private Tencent(String appId) {
    this.appId = appId;
  }

  public static Tencent createInstance(String appId, Context context) {
    return new Tencent(appId);
  }

  /** The account the next sign-ins complete for; a null open id takes it back. */
  public static synchronized void setAccount(String openId, String accessToken) {
    accountOpenId = openId;
    accountToken = accessToken;
  }

  /** Starts a sign-in; its outcome reaches {@code listener}. Returns 0. */
  public int login(Activity activity, String scope, final IUiListener listener) {
    final String openId;
    final String token;
    synchronized (Tencent.class) {
      openId = accountOpenId;
      token = accountToken;
    }
    main.post(new Runnable() {
      @Override
      public void run() {
        if (openId == null) {
          listener.onCancel();
          return;
        }
        try {
          JSONObject response = new JSONObject();
          response.put("ret", 0);
          response.put("openid", openId);
          response.put("access_token", token);
          response.put("expires_in", EXPIRES_IN);
          listener.onComplete(response);
        } catch (JSONException e) {
          listener.onError(new UiError(-1, e.getMessage(), null));
        }
      }
    });
    return 0;
  }

  /** Results of screens this SDK started; it starts none, so none is its own. */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }
}

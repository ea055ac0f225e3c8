package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the microblog share SDK (not served by any registry). The app's handle on the microblog client. No client is reached: once the app is registered
 * a share request that holds what it needs is accepted and answered as sent, the way the client
 * answers, with an intent to the sending activity (single top, so it reaches its onNewIntent);
 * {@link #handleResponse} hands that answer to the app's listener.
 */
public class WeiboApi {

  /** Extras of an answer intent. */
  public static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
  public static final String EXTRA_REQUEST_ID = "_weibo_transaction";

  /** The client version this stand-in plays: one that takes multi-object shares. */
  public static final int SDK_VERSION = 10351;

  private final String appKey;
  private final Handler main = new Handler(Looper.getMainLooper());
  private boolean registered;

  WeiboApi(String appKey) {
    this.appKey = appKey;
  }

  public boolean registerApp() {
    registered = appKey != null && appKey.length() > 0;
    return registered;
  }

  public int getSdkVersion() {
    return SDK_VERSION;
  }

  public boolean sendMultiMessage(Activity activity, MultiMessageRequest request) {
    return request != null && request.message != null && request.message.checkArgs()
        && answer(activity, request.requestId);
  }

  public boolean sendSingleMessage(Activity activity, SingleMessageRequest request) {
    return request != null && request.message != null && request.message.checkArgs()
        && answer(activity, request.requestId);
  }

  private boolean answer(final Activity activity, String requestId) {
    if (!registered) {
      return false;
    }
    final Intent intent = new Intent(activity, activity.getClass());
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra(EXTRA_ERR_CODE, WeiboResponse.ERR_OK);
    intent.putExtra(EXTRA_REQUEST_ID, requestId);
    main.post(new Runnable() {
      @Override
      public void run() {
        activity.startActivity(intent);
      }
    });
    return true;
  }

  /** Hands an answer carried by the intent to the listener; false when it carries none. */
  public boolean handleResponse(Intent intent, WeiboResultListener listener) {
    if (intent == null || listener == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
      return false;
    }
    WeiboResponse response = new WeiboResponse();
    response.errorCode = intent.getIntExtra(EXTRA_ERR_CODE, WeiboResponse.ERR_FAIL);
    response.requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
    listener.onWeiboResponse(response);
    return true;
  }
}

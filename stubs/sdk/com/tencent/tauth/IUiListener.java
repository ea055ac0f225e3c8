package com.tencent.tauth;

/** Stand-in for the QQ sign-in SDK (not served by any registry): no QQ client or server is
 * reached. The app's receiver of a sign-in's outcome. */
public interface IUiListener {

  /** Signed in; {@code response} is a JSONObject with openid, access_token and expires_in. */
  void onComplete(Object response);

  void onError(UiError error);

  void onCancel();
}

package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** Stand-in for the chat app's share SDK (its served builds are Android archives under another
 * package): no chat app is reached. The app's handle on the chat app. */
public interface IWXAPI {

  boolean registerApp(String appId);

  /** Hands an answer carried by the intent to the handler; the handler also gets later answers. */
  boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

  boolean sendReq(BaseReq req);
}

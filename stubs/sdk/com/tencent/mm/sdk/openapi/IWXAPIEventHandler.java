package com.tencent.mm.sdk.openapi;

/** Stand-in for the chat app's share SDK (its served builds are Android archives under another
 * package): no chat app is reached. The app's handler of requests from and answers of the chat app. */
public interface IWXAPIEventHandler {

  void onReq(BaseReq req);

  void onResp(BaseResp resp);
}

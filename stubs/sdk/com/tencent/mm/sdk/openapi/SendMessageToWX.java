package com.tencent.mm.sdk.openapi;

/** Stand-in for the chat app's share SDK (its served builds are Android archives under another
 * package): no chat app is reached. Sharing a message to a chat or to the timeline ({@code scene}). */
public final class SendMessageToWX {

  private SendMessageToWX() {
  }

  public static class Req extends BaseReq {

    public WXMediaMessage message;
    public int scene;

    @Override
    public boolean checkArgs() {
      return message != null && message.checkArgs();
    }
  }

  public static class Resp extends BaseResp {
  }
}

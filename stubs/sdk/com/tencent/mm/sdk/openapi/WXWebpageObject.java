package com.tencent.mm.sdk.openapi;

/** Stand-in for the chat app's share SDK (its served builds are Android archives under another
 * package): no chat app is reached. A web page to share. */
public class WXWebpageObject implements IMediaObject {

  public String webpageUrl;

  @Override
  public boolean checkArgs() {
    return webpageUrl != null && webpageUrl.length() > 0;
  }
}

package com.tencent.mm.sdk.openapi;

/** Stand-in for the chat app's share SDK (its served builds are Android archives under another
 * package): no chat app is reached. Text to share. */
public class WXTextObject implements IMediaObject {

  public String text;

  @Override
  public boolean checkArgs() {
    return text != null && text.length() > 0;
  }
}

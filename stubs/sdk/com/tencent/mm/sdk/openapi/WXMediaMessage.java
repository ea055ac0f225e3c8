package com.tencent.mm.sdk.openapi;

/** Stand-in for the chat app's share SDK (its served builds are Android archives under another
 * package): no chat app is reached. A shared message: its content, title, description and thumbnail bytes. */
public class WXMediaMessage {

  public IMediaObject mediaObject;
  public String title;
  public String description;
  public byte[] thumbData;

  public boolean checkArgs() {
    return mediaObject != null && mediaObject.checkArgs();
  }
}

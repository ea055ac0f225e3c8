package com.tencent.mm.sdk.openapi;

/** Stand-in for the chat app's share SDK (its served builds are Android archives under another
 * package): no chat app is reached. The content of a shared message. */
public interface IMediaObject {

  boolean checkArgs();
}

package com.tencent.mm.sdk.openapi;

/** Stand-in for the chat app's share SDK (its served builds are Android archives under another
 * package): no chat app is reached. A request to the chat app; {@code transaction} ties its answer to it. */
public abstract class BaseReq {

  public String transaction;

  /** Whether the request holds what it needs to be sent. */
  public abstract boolean checkArgs();
}

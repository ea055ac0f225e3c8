package com.tencent.mm.sdk.openapi;

/** Stand-in for the chat app's share SDK (its served builds are Android archives under another
 * package): no chat app is reached. The answer to a request: an error code, 0 when done. */
public abstract class BaseResp {

  public interface ErrCode {
    int ERR_OK = 0;
    int ERR_COMM = -1;
    int ERR_USER_CANCEL = -2;
    int ERR_SENT_FAILED = -3;
    int ERR_AUTH_DENIED = -4;
  }

  public int errCode;
  public String errStr;
  public String transaction;
}

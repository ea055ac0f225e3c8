package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the chat app's share SDK (its served builds are Android archives under another
 * package): no chat app is reached. The handle it makes accepts a share request that holds what it needs once the app is
 * registered, and answers it as sent ({@link BaseResp.ErrCode#ERR_OK}) on the main thread,
 * through the handler last given to handleIntent. An answer can also come in an intent with
 * the extras named here.
 */
public final class WXAPIFactory {

  /** Extras of an answer intent: error code and transaction. */
  public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
  public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

  private WXAPIFactory() {
  }

  public static IWXAPI createWXAPI(Context context, String appId) {
    return new Api();
  }

  private static final class Api implements IWXAPI {

    private final Handler main = new Handler(Looper.getMainLooper());
    private String registeredId;
    private IWXAPIEventHandler handler;

    @Override
    public boolean registerApp(String appId) {
      registeredId = appId;
      return appId != null && appId.length() > 0;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
      this.handler = handler;
      if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
        return false;
      }
      SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
      resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
      resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
      handler.onResp(resp);
      return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
      if (registeredId == null || req == null || !req.checkArgs()) {
        return false;
      }
      final SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
      resp.errCode = BaseResp.ErrCode.ERR_OK;
      resp.transaction = req.transaction;
      final IWXAPIEventHandler to = handler;
      main.post(new Runnable() {
        @Override
        public void run() {
          if (to != null) {
            to.onResp(resp);
          }
        }
      });
      return true;
    }
  }
}

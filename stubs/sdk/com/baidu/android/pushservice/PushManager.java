package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.UUID;

/**
 * Stand-in for the push SDK's service control (the SDK is not served by any registry). There is
 * no push service behind it: starting work binds this install to a new user and channel id and
 * answers through the app's push receiver, as the service would; stopping work answers an unbind.
 */
public class PushManager {

  private static String userId;
  private static String channelId;

  private PushManager() {
  }

  /** Binds with the given key; the app's receiver gets onBind with the ids of this install. */
  public static synchronized void startWork(Context context, int loginType, String apiKey) {
    if (userId == null) {
      userId = UUID.randomUUID().toString().replace("-", "");
      channelId = String.valueOf(Math.abs(userId.hashCode()));
    }
    Intent intent = answer(context, FrontiaPushMessageReceiver.METHOD_BIND);
    intent.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, apiKey);
    intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, userId);
    intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
    context.sendBroadcast(intent);
  }

  /** Ends the binding; the app's receiver gets onUnbind. */
  public static synchronized void stopWork(Context context) {
    userId = null;
    channelId = null;
    context.sendBroadcast(answer(context, FrontiaPushMessageReceiver.METHOD_UNBIND));
  }

  private static Intent answer(Context context, String method) {
    Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
    intent.setPackage(context.getPackageName());
    intent.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, method);
    intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR, 0);
    intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
    return intent;
  }
}

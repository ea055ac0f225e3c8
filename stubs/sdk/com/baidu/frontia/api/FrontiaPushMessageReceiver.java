package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push SDK's message receiver (the SDK is not served by any registry). The
 * manifest routes the push broadcasts below to the app's subclass; {@link #onReceive} turns each
 * one into the matching callback. {@code PushManager} and a test's push sender build the same
 * broadcasts with the constants here.
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

  /** A pushed message: extras {@link #EXTRA_MESSAGE}, {@link #EXTRA_CUSTOM_CONTENT}. */
  public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
  /** The answer to a push call: extra {@link #EXTRA_METHOD} names it, {@link #EXTRA_ERROR} is its code. */
  public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
  /** The user tapped a push notification: extras title, description, custom content. */
  public static final String ACTION_NOTIFICATION_CLICK =
      "com.baidu.android.pushservice.action.notification.CLICK";

  public static final String EXTRA_MESSAGE = "message_string";
  public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
  public static final String EXTRA_TITLE = "title";
  public static final String EXTRA_DESCRIPTION = "description";
  public static final String EXTRA_METHOD = "method";
  public static final String EXTRA_ERROR = "error_code";
  public static final String EXTRA_APP_ID = "app_id";
  public static final String EXTRA_USER_ID = "user_id";
  public static final String EXTRA_CHANNEL_ID = "channel_id";
  public static final String EXTRA_REQUEST_ID = "request_id";
  /** Tags that succeeded (set/del) or the listed tags (list). */
  public static final String EXTRA_TAGS = "tags";
  public static final String EXTRA_FAILED_TAGS = "failed_tags";

  public static final String METHOD_BIND = "method_bind";
  public static final String METHOD_UNBIND = "method_unbind";
  public static final String METHOD_SET_TAGS = "method_set_tags";
  public static final String METHOD_DEL_TAGS = "method_del_tags";
  public static final String METHOD_LIST_TAGS = "method_list_tags";

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (ACTION_MESSAGE.equals(action)) {
      onMessage(context, intent.getStringExtra(EXTRA_MESSAGE),
          intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
    } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
      onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE),
          intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
    } else if (ACTION_RECEIVE.equals(action)) {
      String method = intent.getStringExtra(EXTRA_METHOD);
      int error = intent.getIntExtra(EXTRA_ERROR, 0);
      String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
      List<String> tags = tags(intent, EXTRA_TAGS);
      List<String> failed = tags(intent, EXTRA_FAILED_TAGS);
      if (METHOD_BIND.equals(method)) {
        onBind(context, error, intent.getStringExtra(EXTRA_APP_ID),
            intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
      } else if (METHOD_UNBIND.equals(method)) {
        onUnbind(context, error, requestId);
      } else if (METHOD_SET_TAGS.equals(method)) {
        onSetTags(context, error, tags, failed, requestId);
      } else if (METHOD_DEL_TAGS.equals(method)) {
        onDelTags(context, error, tags, failed, requestId);
      } else if (METHOD_LIST_TAGS.equals(method)) {
        onListTags(context, error, tags, requestId);
      }
    }
  }

  private static List<String> tags(Intent intent, String key) {
    ArrayList<String> list = intent.getStringArrayListExtra(key);
    return list != null ? list : new ArrayList<String>();
  }

  public abstract void onBind(Context context, int errorCode, String appid, String userId,
      String channelId, String requestId);

  public abstract void onMessage(Context context, String message, String customContentString);

  public abstract void onNotificationClicked(Context context, String title, String description,
      String customContentString);

  public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags,
      List<String> failTags, String requestId);

  public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags,
      List<String> failTags, String requestId);

  public abstract void onListTags(Context context, int errorCode, List<String> tags,
      String requestId);

  public abstract void onUnbind(Context context, int errorCode, String requestId);
}

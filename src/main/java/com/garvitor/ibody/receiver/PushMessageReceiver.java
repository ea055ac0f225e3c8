/*
 * Handles callbacks from the Baidu push channel. A successful bind saves the push user id locally.
 * When the current user's stored id differs, it also writes the new id into the user's extended
 * profile and requests a server update, restoring the old id if that throws. Pass-through
 * messages, unless push is disabled, trigger a message sync and are parsed as a pull message whose
 * type selects a handler. The tag callbacks only log, and a successful unbind also clears the
 * saved id.
 */
package com.garvitor.ibody.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.message.ResponsePullMsg;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppSettings;
import unnamed.BasePushHandler;
import unnamed.JsonMapper;
import unnamed.MessageManager;
import unnamed.PushHandler;
import unnamed.PushHandlerFactory;
import unnamed.PushPreferences;
import unnamed.UserSyncManager;

/**
 * 接收百度推送消息
 * 
 */
public class PushMessageReceiver extends FrontiaPushMessageReceiver {
    public static final String TAG = PushMessageReceiver.class.getSimpleName();

    /**
     * 绑定
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId="
                + userId + " channelId=" + channelId + " requestId=" + requestId;
        Log.d(TAG, responseString);

        // An errorCode of 0 marks success, and any other code is only logged above.
        if (errorCode == 0) {
            // 绑定成功
            PushPreferences.saveUserId(context, userId);

            try {
                // Each level is checked for null before the comparison, and when all exist and
                // match the new id, no profile update is sent.
                if (SportApplication.getCurrentUser() != null
                        && SportApplication.getCurrentUser().getUserEX() != null
                        && SportApplication.getCurrentUser().getUserEX().getPushUserid() != null
                        && userId.equals(SportApplication.getCurrentUser().getUserEX().getPushUserid())) {
                    // push user id is already up to date
                } else {
                    // Kept so the in-memory field can be restored if the update below throws.
                    String previousPushUserid = null;
                    try {
                        if (SportApplication.getCurrentUser() != null
                                && SportApplication.getCurrentUser().userEX != null) {
                            previousPushUserid = SportApplication.getCurrentUser().userEX.getPushUserid();
                            // Both fields are changed on the shared current-user object before the
                            // modify request is made.
                            SportApplication.getCurrentUser().userEX.setClientType("0");
                            SportApplication.getCurrentUser().userEX.setPushUserid(userId);
                            UserSyncManager.getInstance().requestModifyUserInfo();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                        // On failure only the push id reverts, possibly to null, while the client
                        // type set above stays changed.
                        if (SportApplication.getCurrentUser() != null
                                && SportApplication.getCurrentUser().userEX != null) {
                            SportApplication.getCurrentUser().userEX.setPushUserid(previousPushUserid);
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }

    }

    /**
     * 接收透传消息
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // When push is disabled, the message is dropped before any logging or syncing.
        if (AppSettings.isPushDisabled()) {
            return;
        }
        String messageString = "透传消息 message=\"" + message + "\" customContentString="
                + customContentString;
        Log.d(TAG, messageString);

        // Only non-empty messages are handled, and a null or empty body does nothing.
        if (message != null & !TextUtils.isEmpty(message)) {
            // Any exception from syncing, parsing or handling is swallowed, so a bad message never
            // escapes this callback.
            try {
                // The sync request comes before parsing, so it is made even when the JSON below
                // fails to map.
                MessageManager.getInstance().requestSync();
                ResponsePullMsg pullMsg = new JsonMapper()
                        .fromJson(message, ResponsePullMsg.class);
                // The value from getY picks the handler type, and when the factory gives null the
                // message is dropped.
                int handlerType = BasePushHandler
                        .getHandlerType(pullMsg.getY());
                PushHandler handler = PushHandlerFactory
                        .getPushHandler(handlerType);
                if (handler != null) {
                    handler.handlePull(pullMsg);
                }
            } catch (Exception e) {
                // ignore
            }
        }

    }

    /**
     * 接收通知点击
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description,
            String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        // 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
        if (customContentString != null & !TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject customContentObject = new JSONObject(customContentString);
                String myValue = null;
                // The mykey field is read only when it is present and not JSON null, and malformed
                // JSON is ignored.
                if (!customContentObject.isNull("mykey")) {
                    myValue = customContentObject.getString("mykey");
                }
            } catch (JSONException e) {
                // ignore
            }
        }
    }

    /**
     * setTags() 的回调函数。
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId) {
        // Only logs the result, and tag changes have no other effect here.
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags
                + " failTags=" + failTags + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * delTags() 的回调函数。
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags
                + " failTags=" + failTags + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        Log.d(TAG, responseString);
    }

    /**
     * 解绑的回调函数。
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        Log.d(TAG, responseString);

        // After a successful unbind the saved user id is replaced with an empty string.
        if (errorCode == 0) {
            // 解绑定成功
            PushPreferences.saveUserId(context, "");
        }
    }

}

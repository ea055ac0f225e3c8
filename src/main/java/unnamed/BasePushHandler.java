/*
 * Turns a pulled server message into a UserMsg and hands both to a subclass, which picks the
 * notification text and the screen to open for each message type. handlePull and handleMsg are
 * final and call the abstract processPullMsg and openMsg, so subclasses only decide per type.
 * getHandlerType gives the category PushHandlerFactory uses to pick the subclass, getMessage
 * formats the text for a type, and postNotification shows it in the status bar.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.group.Group;
import com.garvitor.ibody.model.message.ResponsePullMsg;
import com.garvitor.ibody.model.message.UserMsg;
import com.garvitor.ibody.ui.activity.MainActivity;

import java.util.UUID;

public abstract class BasePushHandler implements PushHandler{

	/**
	 * Application context taken when the handler is constructed; every intent builder and resource
	 * lookup in the subclasses uses it.
	 */
	protected Context context = SportApplication.getInstance().getAppContext();

    // 返回值对应 PushHandlerFactory: 1 评论, 2 群组, 3 运动及提醒, -1 未知类型
    public static int getHandlerType(int type) {
    	// Starts at -1, so any code not listed falls to the factory's default case, which returns
    	// null. Example: 413 gives 2, 402 gives 1, 1 gives 3, 11 gives -1.
    	int handlerType = -1;
    	if ((412 == type) || (413 == type)) {
    		handlerType = 2;
    	} else if ((101 == type) || (102 == type) || (103 == type) || (405 == type)
    			|| (410 == type) || (411 == type) || (402 == type)) {
    		handlerType = 1;
    	} else if ((9999 == type) || (9998 == type) || (9997 == type)
    			|| (9996 == type) || (9995 == type) || (9994 == type)
    			|| (203 == type) || (201 == type) || (407 == type)
    			|| (409 == type) || (403 == type) || (408 == type)
    			|| (1 == type)) {
    		handlerType = 3;
    	}
    	return handlerType;
    }

	@Override
    public final void handleMsg(Context context, UserMsg userMsg) {
		// A null message is ignored; otherwise the stored message is deleted before the subclass
		// opens anything, so it is removed even for types that open no screen.
		if (null != userMsg) {
			MessageManager.getInstance().deleteMessage(userMsg.id);
			openMsg(context, userMsg);
		}
	}
    protected abstract void openMsg(Context context, UserMsg msg);

	@Override
    public final void handlePull(ResponsePullMsg responseMsg) {
    	if (null != responseMsg) {
    		UserMsg msg = new UserMsg();
            msg.id = responseMsg.getM();
            msg.msgType = responseMsg.getY();
            msg.sender = responseMsg.getN();
            msg.group = new Group();
            msg.group.groupID = responseMsg.getI();
            msg.group.groupName = responseMsg.getC();
            msg.groupID = responseMsg.getI();
            msg.htmlUrl = responseMsg.getU();
            msg.text = responseMsg.getT();
            if (!TextUtils.isEmpty(responseMsg.getI())) {
                msg.cmtOwnerID = responseMsg.getI().substring(0, 16);
            }
            // Only type 1 messages with a URL are queued, and they get a random UUID in place of
            // the server id, so the subclass puts that UUID into its intents.
            if (!TextUtils.isEmpty(msg.htmlUrl) && (msg.msgType == 1)) {
                msg.id = UUID.randomUUID().toString();
                msg.localGenerateMsg = responseMsg.getT();
                MessageManager.getInstance().queueMessage(msg);
            }
            String logMsg = "msg id = " + responseMsg.getM() + ", msg type = " + responseMsg.getY() + ",msg url = " + msg.htmlUrl;
            // Runs for every non-null pull, whether or not it was queued above.
            processPullMsg(responseMsg, msg);
    	}

	}
	protected abstract void processPullMsg(ResponsePullMsg responseMsg, UserMsg userMsg);

	/**
	 * Formats the resource for the type with args as format arguments; 9994 to 9999 and 11 take
	 * none. Any other type gives an empty string, which then becomes the notification content. 410
	 * shares a resource with 102, and 411 with 103.
	 */
	public static String getMessage(int type, Object... args) {
		Context context = SportApplication.getInstance().getAppContext();
		String message = "";
		if (413 == type) {
			message = context.getResources().getString(R.string.msg_push_apply_to_group, args);
		} else if (412 == type) {
			message = context.getResources().getString(R.string.msg_push_member_join_group, args);
		} else if (402 == type) {
			message = context.getResources().getString(R.string.msg_push_invite_join_group, args);
		} else if (201 == type) {
			message = context.getResources().getString(R.string.msg_push_milestone, args);
		} else if (407 == type) {
			message = context.getResources().getString(R.string.msg_push_join_group_success, args);
		} else if (101 == type) {
			message = context.getResources().getString(R.string.msg_push_person_cmt, args);
		} else if (102 == type) {
			message = context.getResources().getString(R.string.msg_push_person_cmt_reply, args);
		} else if (103 == type) {
			message = context.getResources().getString(R.string.msg_push_person_praise, args);
		} else if (405 == type) {
			message = context.getResources().getString(R.string.msg_push_trend_cmt, args);
		} else if (410 == type) {
			message = context.getResources().getString(R.string.msg_push_person_cmt_reply, args);
		} else if (411 == type) {
			message = context.getResources().getString(R.string.msg_push_person_praise, args);
		} else if (203 == type) {
			message = context.getResources().getString(R.string.msg_push_sport_weekly, args);
		} else if (9999 == type) {
			message = context.getResources().getString(R.string.msg_unbind_device_nonlaunch_3days);
		} else if (9998 == type) {
			message = context.getResources().getString(R.string.msg_unbind_device_nonlaunch_7days);
		} else if (9997 == type) {
			message = context.getResources().getString(R.string.msg_unbind_device_nonlaunch_30days);
		} else if (9996 == type) {
			message = context.getResources().getString(R.string.msg_bind_device_nonsync_3days);
		} else if (9995 == type) {
			message = context.getResources().getString(R.string.msg_bind_device_nonsyn_7days);
		} else if (9994 == type) {
			message = context.getResources().getString(R.string.msg_bind_device_nonsyn_30days);
		} else if (408 == type) {
			message = context.getResources().getString(R.string.msg_push_fail_to_join_group, args);
		} else if (403 == type) {
			message = context.getResources().getString(R.string.msg_push_leave_group, args);
		} else if (409 == type) {
			message = context.getResources().getString(R.string.msg_push_dismiss_group, args);
		} else if (11 == type) {
			message = context.getResources().getString(R.string.msg_push_welcome_join_ibosy);
		}

		return message;
	}

    /**
     * Opens MainActivity with INTENT_KEY_MSG_ID, under which MainActivity reads the message id.
     */
    protected final Intent buildIntent(UserMsg message) {
        // markMsgRead reads only MSG_ID, so it does not act on intents built here, which carry
        // INTENT_KEY_MSG_ID.
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("INTENT_KEY_MSG_ID", message.id);
    	return intent;
    }

    protected final void postNotification(String content, Intent intent) {
    	// Titles the notification with the app name.
    	postNotification(context, context.getResources().getString(R.string.app_name), content, intent);
    }

    protected static void postNotification(Context context, String title, String content, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 0 with FLAG_UPDATE_CURRENT: intents that differ only in extras share one
        // PendingIntent, whose extras are replaced by the newest ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification mNotification = new Notification(R.drawable.ic_launcher, title, System.currentTimeMillis());

        // 设置通知的事件消息
        mNotification.defaults = Notification.DEFAULT_SOUND;

        // Auto-cancel removes the notification when the user taps it.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // The notify call below always uses id 1001, so each new notification replaces the one
        // already shown instead of stacking.
        mNotification.setLatestEventInfo(context, title, content, pendingIntent);
        // 通知消息，将在通知栏中显示
        nm.notify(1001, mNotification);
    }

    public static void markMsgRead(Intent intent) {
    	// A missing or empty MSG_ID extra does nothing.
    	if (null == intent || TextUtils.isEmpty(intent.getStringExtra("MSG_ID"))) {
    		return;
    	}

    	MessageManager.getInstance().deleteMessage(intent.getStringExtra("MSG_ID"));
    }
}

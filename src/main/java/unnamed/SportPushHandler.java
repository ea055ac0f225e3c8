/*
 * Handles inactivity reminders 9994 to 9999, group types 407, 408, 403 and 409, types 201 and 203,
 * and server push type 1. processPullMsg posts notifications for 407, 408, 201, 403, 409, 203 and
 * 1, while openMsg starts screens for 9994 to 9999, 407, 201, 203 and 1; the private builders give
 * each type its target.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.message.ResponsePullMsg;
import com.garvitor.ibody.model.message.UserMsg;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.PushMsgActivity;
import com.garvitor.ibody.ui.activity.group.GroupRankingActivity;
import com.garvitor.ibody.ui.activity.message.SportWeeklyReport;

public final class SportPushHandler extends BasePushHandler {

	static SportPushHandler instance;

	SportPushHandler() {
	}

	@Override
	protected void openMsg(Context context, UserMsg msg) {
		// Both reminder groups open the same sync intent.
		if ((9999 == msg.msgType)
				|| (9998 == msg.msgType)
				|| (9997 == msg.msgType)) {

			Intent intent = buildSyncIntent();
			context.startActivity(intent);
		} else if ((9996 == msg.msgType)
				|| (9995 == msg.msgType)
				|| (9994 == msg.msgType)) {
			Intent intent = buildSyncIntent();
			context.startActivity(intent);
		} else if (407 == msg.msgType) {
			Intent intent = buildRankingIntent(msg);
			context.startActivity(intent);
		} else if (201 == msg.msgType) {
			Intent intent = null;
			intent = buildMsgIntent(msg);
			context.startActivity(intent);
		} else if (203 == msg.msgType) {
			// Opening the weekly report message starts the report screen.
			context.startActivity(buildWeeklyReportIntent(msg));
		} else if (1 == msg.msgType) {
			Intent intent = null;
			/** 点击推送消息跳转到推送消息页面 **/
			intent = buildPushIntent(msg);
			context.startActivity(intent);
		}
	}

	@Override
	protected void processPullMsg(ResponsePullMsg responseMsg, UserMsg msg) {
		String nofity = "";
		if (407 == msg.msgType) {
			// Only the sender name is a format argument for 407, 408, 403 and 409.
			nofity = getMessage(msg.msgType, responseMsg.getN());
			Intent intent = buildRankingIntent(msg);
			postNotification(nofity, intent);
		} else if (408 == msg.msgType) {
			nofity = getMessage(msg.msgType, responseMsg.getN());
			Intent intent = buildIntent(msg);
			postNotification(nofity, intent);
		} else if (201 == msg.msgType) {
			// With no current user, 201 posts nothing, since its text needs that user's nickname.
			if (null != SportApplication.getCurrentUser()) {
				nofity = getMessage(msg.msgType, SportApplication.getCurrentUser().nickName);
				Intent intent = buildMsgIntent(msg);
				postNotification(nofity, intent);
			}
		} else if (403 == msg.msgType) {
			nofity = getMessage(msg.msgType, responseMsg.getN());
			Intent intent = buildIntent(msg);
			postNotification(nofity, intent);
		} else if (409 == msg.msgType) {
			nofity = getMessage(msg.msgType, responseMsg.getN());
			Intent intent = buildIntent(msg);
			postNotification(nofity, intent);
		} else if (203 == msg.msgType) {
			// A pulled message carries no report time, so the text gets today's month and day.
			nofity = getMessage(msg.msgType, (Object[]) DateUtils.splitMonthDay(DateUtils.formatDate(new java.util.Date())));
			Intent intent = buildWeeklyReportIntent(msg);
			postNotification(nofity, intent);
		} else if (1 == msg.msgType) {
			// Type 1 shows the server text as is, with no resource lookup.
			postNotification(msg.text, buildPushIntent(msg));
		}

	}

	private Intent buildSyncIntent() {
		Intent intent = new Intent(context, MainActivity.class);
		// The SYNC_DEVICE_DATA type marks this MainActivity intent; the extra carries the current
		// user id, the same id SyncScheduler stores as the bound reminder's message id.
		intent.setType("SYNC_DEVICE_DATA");
		intent.putExtra("INTENT_KEY_MSG_ID", SportApplication.getCurrentUserId());
		return intent;
	}

	private Intent buildRankingIntent(UserMsg msg) {
		Intent intent = new Intent();
		intent.putExtra("GROUP_ID", msg.groupID);
		// The name is added only when a group exists; handlePull always creates one.
		if (null != msg.group) {
			intent.putExtra("GROUP_NAME", msg.group.groupName);
		}
		intent.putExtra("MSG_ID", msg.id);
		intent.setClass(context, GroupRankingActivity.class);
		return intent;
	}

	private Intent buildMsgIntent(UserMsg msg) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("MSG_ID", msg.id);
		return intent;
	}

	private Intent buildWeeklyReportIntent(UserMsg msg) {
		Intent intent = new Intent(context, SportWeeklyReport.class);
		intent.putExtra("MSG_ID", msg.id);
		return intent;
	}

	/**
	 * 跳转到推送消息页面
	 */
	private Intent buildPushIntent(UserMsg msg) {
		Intent intent = new Intent(context, PushMsgActivity.class);
		intent.putExtra("MSG_ID", msg.id);
		// The push page gets the URL copied from the pull's U field.
		intent.putExtra("PUSH_MSG_URL", msg.htmlUrl);
		return intent;
	}


}

/*
 * Handles types 412 and 413. 412 leads to the group member screen and 413 to the join-apply
 * screen, both for notifications on pull and for direct opening; any other type does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvitor.ibody.model.message.ResponsePullMsg;
import com.garvitor.ibody.model.message.UserMsg;
import com.garvitor.ibody.ui.activity.group.GroupJoinApplyActivity;
import com.garvitor.ibody.ui.activity.group.GroupMemberActivity;

public final class GroupPushHandler extends BasePushHandler {

	static GroupPushHandler instance;

	GroupPushHandler() {
	}

	@Override
	protected void openMsg(Context context, UserMsg msg) {
		Intent intent = null;
		if (412 == msg.msgType) {
			// The start goes through an Activity cast, so openMsg expects an Activity context
			// here.
			intent = buildMemberIntent(msg);
			((Activity) context).startActivity(intent);
		} else if (413 == msg.msgType) {
			intent = buildApplyIntent(msg);
			((Activity) context).startActivity(intent);
		}
	}

	@Override
	protected void processPullMsg(ResponsePullMsg responseMsg, UserMsg msg) {
		String nofity = getMessage(msg.msgType, responseMsg.getN(), responseMsg.getC());
		if (412 == msg.msgType) {
			Intent intent = buildMemberIntent(msg);
			postNotification(nofity, intent);
		} else if (413 == msg.msgType) {
			Intent intent = buildApplyIntent(msg);
			postNotification(nofity, intent);
		}
	}

	private Intent buildMemberIntent(UserMsg msg) {
		Intent intent = new Intent(context, GroupMemberActivity.class);
		intent.putExtra("GROUP_ID", msg.groupID);
		intent.putExtra("MSG_ID", msg.id);
		// The member screen always opens in manager mode and flagged as started from a
		// notification.
		intent.putExtra("is_manager", true);
		intent.putExtra("START_FROM_NOTIFICATION", true);
		return intent;
	}

	private Intent buildApplyIntent(UserMsg msg) {
		Intent intent = new Intent(context, GroupJoinApplyActivity.class);
		// Reads the name from msg.group, which handlePull fills for every pull; a UserMsg from
		// elsewhere needs group set.
		intent.putExtra("GROUP_NAME", msg.group.groupName);
		intent.putExtra("GROUP_ID", msg.groupID);
		intent.putExtra("MSG_ID", msg.id);
		return intent;
	}

}

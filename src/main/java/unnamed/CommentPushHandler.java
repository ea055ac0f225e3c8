/*
 * Handles comment-category types 101, 102, 103, 402, 405, 410 and 411. On pull it posts a
 * notification whose tap target depends on the type; on open it starts the matching screen
 * directly, using the same two private builders.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.message.ResponsePullMsg;
import com.garvitor.ibody.model.message.UserMsg;
import com.garvitor.ibody.ui.activity.group.GroupMemberHomePageActivity;
import com.garvitor.ibody.ui.activity.group.GroupRankingActivity;
import com.garvitor.ibody.ui.activity.group.UserCommentsActivity;

public final class CommentPushHandler extends BasePushHandler {

	/**
	 * Single instance, created lazily by PushHandlerFactory; the package-private constructor keeps
	 * creation inside this package.
	 */
	static CommentPushHandler instance;

	CommentPushHandler() {
	}

	@Override
	protected void openMsg(Context context, UserMsg msg) {
		Intent intent = null;
		// 101, 102 and 103 all open the member home page; 405, 410 and 411 open nothing; 402 opens
		// only when a group intent could be built.
		if ((101 == msg.msgType) || (102 == msg.msgType)) {
			intent = buildProfileIntent(msg);
			context.startActivity(intent);
		} else if (103 == msg.msgType) {
			intent = buildProfileIntent(msg);
			context.startActivity(intent);
		} else if ((405 == msg.msgType) || (410 == msg.msgType)
				|| (411 == msg.msgType)) {
			// 这些类型不跳转
		} else if (402 == msg.msgType) {
			intent = buildGroupIntent(msg);
			if (null != intent) {
				context.startActivity(intent);
			}
		}
	}

	@Override
	protected void processPullMsg(ResponsePullMsg responseMsg, UserMsg msg) {
		String nofity = "";
		// N and C are passed for every type; resources with fewer placeholders ignore the extra
		// arguments.
		nofity = getMessage(msg.msgType, responseMsg.getN(), responseMsg.getC());
		if (101 == msg.msgType) {
			Intent intent = null;
			intent = buildProfileIntent(msg);
			postNotification(nofity, intent);
		} else if (102 == msg.msgType) {
			Intent intent = null;
			intent = buildProfileIntent(msg);
			postNotification(nofity, intent);
		} else if (103 == msg.msgType) {
			Intent intent = buildProfileIntent(msg);
			postNotification(nofity, intent);
		} else if (410 == msg.msgType) {
			// Only 410 targets the comments screen, for the current user.
			Intent cmtIntent = new Intent(context, UserCommentsActivity.class);
			cmtIntent.putExtra("MSG_ID", msg.id);
			cmtIntent.putExtra("userid", SportApplication.getCurrentUserId());
			postNotification(nofity, cmtIntent);
		} else if ((405 == msg.msgType) || (411 == msg.msgType)) {
			// 这些类型不发通知
		} else if (402 == msg.msgType) {
			Intent intent = buildGroupIntent(msg);
			if (null != intent) {
				postNotification(nofity, intent);
			}
		}
	}

	private Intent buildProfileIntent(UserMsg msg) {
		Intent intent = new Intent(context, GroupMemberHomePageActivity.class);
		String id = SportApplication.getCurrentUserId();
		// For 102 the page shows the comment owner derived from the pull's group id; otherwise, or
		// when that is empty, it shows the current user.
		if (102 == msg.msgType && !TextUtils.isEmpty(msg.cmtOwnerID)) {
			id = msg.cmtOwnerID;
		}
		intent.putExtra("userid", id);
		intent.putExtra("MSG_ID", msg.id);
		return intent;
	}

	private Intent buildGroupIntent(UserMsg msg) {
		Intent intent = null;
		// Returns null unless both group id and name are present, which is why both callers check
		// the result.
		if (null != msg && null != msg.group && !TextUtils.isEmpty(msg.group.groupID) && !TextUtils.isEmpty(msg.group.groupName)) {
			intent = new Intent();
			intent.putExtra("GROUP_ID", msg.group.groupID);
			intent.putExtra("GROUP_NAME", msg.group.groupName);
			intent.setClass(context, GroupRankingActivity.class);
		}
		return intent;
	}

}

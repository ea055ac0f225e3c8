/*
 * Updates the group-introduction screen as an edit progresses. What 2 shows progress. What 1 hides
 * it and shows the modify-failed toast. What 0 hides it and closes the screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.group.GroupIntroductionActivity;

public final class GroupIntroductionHandler extends Handler {
	final GroupIntroductionActivity activity;

	public GroupIntroductionHandler(GroupIntroductionActivity groupintroductionactivity) {
		super();
		activity = groupintroductionactivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;

		case 2: // '\002'
			activity.showProgress();
			break;

		case 1: // '\001'
			activity.dismissProgress();
			ToastUtil.showToast(activity, R.string.group_modify_faild);
			break;

		case 0: // '\0'
			activity.dismissProgress();
			activity.finish();
			break;
		}
	}
}

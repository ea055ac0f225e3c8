/*
 * Keeps the static selectedMembers and challengeMembers maps in step with user picks. What 1 adds
 * the UserLite in obj and what 2 removes it. Both then queue what 0, which redraws the
 * selected-member row.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.model.user.UserLite;
import com.garvitor.ibody.ui.activity.group.GroupCreateAbstractActivity;

public final class GroupCreateMemberHandler extends Handler {
	final GroupCreateAbstractActivity activity;

	public GroupCreateMemberHandler(GroupCreateAbstractActivity groupcreateabstractactivity) {
		super();
		activity = groupcreateabstractactivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
            default:
                break;

            case 1: // '\001'
                if (message.obj != null) {
                    UserLite userlite1 = (UserLite) message.obj;
                    // The containsKey guard means a repeated add keeps the UserLite stored first.
                    if (!GroupCreateAbstractActivity.selectedMembers.containsKey(userlite1.userID))
                        GroupCreateAbstractActivity.selectedMembers
                                .put(userlite1.userID, userlite1);
                    // challengeMembers changes only when the intent extra "user_account" equals
                    // "user_recommend". Calling equals on the literal also handles a missing
                    // extra, which yields null and simply fails the test.
                    if ("user_recommend".equals(activity.getIntent().getStringExtra("user_account")) && !GroupCreateAbstractActivity.challengeMembers.containsKey(userlite1.userID))
                        GroupCreateAbstractActivity.challengeMembers
                                .put(userlite1.userID, userlite1);
                }
                // The refresh is queued even when obj is null. It runs after this message
                // finishes, on the same looper.
                sendEmptyMessage(0);
                break;

            case 2: // '\002'
                if (message.obj != null) {
                    UserLite userlite = (UserLite) message.obj;
                    if (GroupCreateAbstractActivity.selectedMembers
                            .containsKey(userlite.userID))
                        GroupCreateAbstractActivity.selectedMembers
                                .remove(userlite.userID);
                    if ("user_recommend".equals(activity.getIntent().getStringExtra("user_account")) && GroupCreateAbstractActivity.challengeMembers
                            .containsKey(userlite.userID))
                        GroupCreateAbstractActivity.challengeMembers
                                .remove(userlite.userID);
                }
                sendEmptyMessage(0);
                break;

            case 0: // '\0'
                GroupCreateAbstractActivity.refreshSelectedMembers(activity);
                break;
        }
    }
}

/*
 * Runnable that calls one of GroupMemberHomePageActivity's static request methods, picked by the
 * action code set at construction. Action 0 calls sendPraise, action 2 calls requestCmdList, and
 * any other code does nothing.
 */
package unnamed;

import com.garvitor.ibody.ui.activity.group.GroupMemberHomePageActivity;

/**
 * Request task in GroupMemberHomePageActivity
 */
public final class GroupMemberHomePageTask implements Runnable {
    final GroupMemberHomePageActivity activity;
    int action;

    public GroupMemberHomePageTask(GroupMemberHomePageActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
        case 0:
            GroupMemberHomePageActivity.sendPraise(activity);
            break;
        case 2:
            GroupMemberHomePageActivity.requestCmdList(activity);
            break;
        default:
            break;
        }
    }
}

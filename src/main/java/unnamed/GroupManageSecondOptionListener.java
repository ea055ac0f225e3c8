/*
 * Toggle handler for the second group-permission switch. It needs a network connection and manager
 * rights, and shows a toast if either is missing. Otherwise it applies the new switch state as
 * permission 2.
 */
package unnamed;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.group.GroupManageActivity;

public final class GroupManageSecondOptionListener implements ToggleListener {
    final GroupManageActivity activity;

    public GroupManageSecondOptionListener(GroupManageActivity groupmanageactivity) {
        super();
        activity = groupmanageactivity;
    }

    @Override
    public final void onToggle(boolean flag) {
        if (!GroupManageActivity.isNetworkAvailable()) {
            ToastUtil.showToast(activity, R.string.error_network);
            return;
        }
        if (!GroupManageActivity.isManager(activity)) {
            ToastUtil.showToast(activity, R.string.group_error_manage);
            return;
        } else {
            GroupManageActivity.setGroupAuthFor(activity, flag, 2);
            return;
        }
    }
}

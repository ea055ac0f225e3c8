/*
 * Message handler for GroupSearchAbstractActivity's join flow. Code 3 joins a group directly and
 * code 7 applies to one; each shows progress first. Codes 4 and 8 are their success results, and 5
 * and 9 their failures; all four dismiss the progress. Code 6 opens the apply dialog, whose
 * confirm listener posts code 7 with a group id and message pair.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.Group;
import com.garvitor.ibody.model.group.SearchGroup;
import com.garvitor.ibody.ui.activity.group.GroupSearchAbstractActivity;

/**
 * Handler for GroupSearchAbstractActivity
 */
public final class GroupSearchAbstractHandler extends Handler {
    final GroupSearchAbstractActivity activity;

    public GroupSearchAbstractHandler(GroupSearchAbstractActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        SearchGroup searchGroup = null;
        String id = null;

        switch (msg.what) {
        case 3:
            if (msg.obj != null) {
                activity.showProgressWithMessage(activity.getResources().getString(R.string.group_add_waiting));
                // A null group id skips both the progress and the invite.
                GroupSearchAbstractActivity.getGroupManager(activity).inviteToGroup(String.valueOf(msg.obj));
            }
            break;
        case 4:
            if (msg.obj != null) {
                id = String.valueOf(msg.obj);

                // On join success, a SearchGroup holding only the group id and joinStatus 1 is
                // passed to onSearchGroupClick. Code 8 does the same with joinStatus 2 after an
                // apply.
                searchGroup = new SearchGroup();
                searchGroup.group = new Group();
                searchGroup.group.groupID = id;
                searchGroup.joinStatus = 1;

                activity.onSearchGroupClick(searchGroup);
            }
            // The group sync, toast and progress dismissal run even when msg.obj is null.
            GroupSearchAbstractActivity.getGroupManager(activity).requestSyncGroups();
            ToastUtil.showToast(activity, R.string.group_add_success);
            activity.dismissProgress();
            break;
        case 5:
            ToastUtil.showToast(activity, R.string.group_add_failed);
            activity.dismissProgress();
            break;
        case 6:
            if (msg.obj != null) {
                GroupSearchAbstractActivity.showApplyDialog(activity, String.valueOf(msg.obj));
            }
            break;
        case 7:
            if (msg.obj != null) {
                // show progress
                activity.showProgressWithMessage(activity.getResources().getString(R.string.group_apply_add_waiting));
                // send apply
                String[] group = (String[]) msg.obj;
                // msg.obj must be a String array; the apply dialog's listener builds it as group
                // id, then message text.
                GroupSearchAbstractActivity.getGroupManager(activity).applyToGroup(group);
            }
            break;
        case 8:
            if (msg.obj != null) {
                id = String.valueOf(msg.obj);

                searchGroup = new SearchGroup();
                searchGroup.group = new Group();
                searchGroup.group.groupID = id;
                searchGroup.joinStatus = 2;

                activity.onSearchGroupClick(searchGroup);
            }
            GroupSearchAbstractActivity.getGroupManager(activity).requestSyncGroups();
            ToastUtil.showToast(activity, R.string.group_apply_add_success);
            activity.dismissProgress();
            break;
        case 9:
            ToastUtil.showToast(activity, R.string.group_apply_add_failed);
            activity.dismissProgress();
            break;
        default:
            break;
        }
    }
}

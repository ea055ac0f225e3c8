/*
 * Message handler that runs GroupMemberActivity's member list and invite flow. Codes 1 and 4 show
 * a progress message and start a request through GroupController. Codes 2, 3, 5 and 6 dismiss that
 * progress, then apply the result or show a toast. Code 0 chooses how to refresh, and a successful
 * invite (code 5) sends code 0 again, so the member list reloads after members are added.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.CreateGroupInfo;
import com.garvitor.ibody.ui.activity.group.GroupCreateAbstractActivity;
import com.garvitor.ibody.ui.activity.group.GroupMemberActivity;

import java.util.ArrayList;

/**
 * Handler for GroupMemberActivity
 */
public final class GroupMemberHandler extends Handler {
    final GroupMemberActivity activity;

    public GroupMemberHandler(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 0:
            // When opened from a notification, posts code 1 with the group id to the activity's
            // handler so members are requested by id, rather than calling refreshMembers.
            if (GroupMemberActivity.isFromNotification(activity)) {
                GroupMemberActivity.getHandler(activity).sendMessage(GroupMemberActivity.getHandler(activity).obtainMessage(
                        1, GroupMemberActivity.getGroupId(activity)));
            } else {
                activity.refreshMembers();
            }
            break;
        case 1:
            // A null group id is ignored, so no progress is shown and no request is made.
            if (msg.obj != null) {
                activity.showProgressWithMessage(activity.getResources().getString(R.string.group_search_waiting));
                GroupController.getInstance().requestGroupMembers(String.valueOf(msg.obj));
            }
            break;
        case 2:
            activity.dismissProgress();
            if (msg.obj != null) {
                // msg.obj is cast to a raw ArrayList without a check; an object of any other type
                // throws ClassCastException here.
                activity.updateMembers((ArrayList) msg.obj);
            }
            break;
        case 3:
            activity.dismissProgress();
            String tips = activity.getString(R.string.group_search_failed) + activity.getString(R.string.error_no_right_view_member);
            ToastUtil.showToast(activity, tips);
            break;
        case 4: {
            // show progress bar
            activity.showProgressWithMessage(activity.getResources().getString(R.string.group_add_member_waiting));
            // group id
            CreateGroupInfo createGroup = new CreateGroupInfo();
            // The ids to invite are the keys of the static selectedMembers map shared with
            // GroupCreateAbstractActivity, so that map must be filled before code 4 is sent.
            createGroup.groupId = GroupMemberActivity.getGroupId(activity);
            // member id list to add
            createGroup.memberIdList = new ArrayList<String>(GroupCreateAbstractActivity.selectedMembers.keySet());
            // send request
            GroupController.getInstance().inviteMembers(createGroup);
        }
            break;
        case 5:
            activity.dismissProgress();
            // Only a reply whose object equals this screen's group id counts; a null object or
            // another group's id just closes the progress, with no toast and no refresh.
            if (msg.obj != null && GroupMemberActivity.getGroupId(activity).equals(String.valueOf(msg.obj))) {
                // add members success, tips and refresh
                ToastUtil.showToast(activity, R.string.group_add_member_success);
                sendEmptyMessage(0);
            }
            break;
        case 6:
            activity.dismissProgress();
            // add members failed
            ToastUtil.showToast(activity, R.string.group_add_member_failed);
            break;
        default:
            break;
        }
    }
}

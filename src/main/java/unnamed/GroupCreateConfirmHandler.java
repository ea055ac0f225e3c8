/*
 * Runs the final step of group creation. What 0 builds a CreateGroupInfo from the name and
 * description fields, the avatar and the shared static selectedMembers map, then asks the group
 * manager to create the group. What 1 receives the new Group and hands off to its ranking screen.
 * What 2 only drops the progress dialog.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.CreateGroupInfo;
import com.garvitor.ibody.model.group.Group;
import com.garvitor.ibody.ui.activity.group.GroupCreateAbstractActivity;
import com.garvitor.ibody.ui.activity.group.GroupCreateConfirmActivity;
import com.garvitor.ibody.ui.activity.group.GroupRankingActivity;

import java.util.ArrayList;

public final class GroupCreateConfirmHandler extends Handler {
    final GroupCreateConfirmActivity activity;

    public GroupCreateConfirmHandler(GroupCreateConfirmActivity groupcreateconfirmactivity) {
        super();
        activity = groupcreateconfirmactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1: // '\001'
                activity.dismissProgress();
                // With a null group, the progress is gone but this screen stays open.
                if (message.obj != null) {
                    Group group = (Group) message.obj;
                    // The selection maps are static and shared by the group-create screens. They
                    // are emptied only on success, so a failed attempt keeps the chosen members
                    // for another try.
                    GroupCreateAbstractActivity.selectedMembers.clear();
                    GroupCreateAbstractActivity.challengeMembers.clear();
                    Intent intent = new Intent();
                    intent.putExtra("GROUP_ID", group.groupID);
                    intent.putExtra("GROUP_NAME", group.groupName);
                    intent.setClass(activity, GroupRankingActivity.class);
                    activity.startActivity(intent);
                    // The MessageCenter message 18 is sent with 300L before this activity
                    // finishes.
                    MessageCenter.send(18, 0, 300L, null);
                    activity.finish();
                }
                break;

            case 2: // '\002'
                activity.dismissProgress();
                break;

            case 0: // '\0'
                activity.showProgressWithMessage(
                        activity.getResources().getString(R.string.group_create_waiting));
                CreateGroupInfo creategroupinfo = new CreateGroupInfo();
                creategroupinfo.groupName = GroupCreateConfirmActivity
                        .getNameEdit(activity).getEditableText().toString();
                creategroupinfo.groupDesc = GroupCreateConfirmActivity
                        .getDescEdit(activity).getEditableText().toString();
                // The type is always 0 on this path.
                creategroupinfo.type = 0;
                // groupPicPath stays unset unless the user changed the avatar.
                if (GroupCreateConfirmActivity.isAvatarChanged(activity))
                    creategroupinfo.groupPicPath = GroupCreateConfirmActivity
                            .getAvatarPath(activity);
                // The member IDs are copied into a new list, so later changes to the static map do
                // not alter the request. The list order is the map's key order.
                creategroupinfo.memberIdList = new ArrayList(
                        GroupCreateAbstractActivity.selectedMembers.keySet());
                GroupCreateConfirmActivity.getGroupManager(activity)
                        .createGroup(creategroupinfo);
                break;
        }
    }
}

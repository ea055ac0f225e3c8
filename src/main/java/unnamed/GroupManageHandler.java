/*
 * Runs the group-manage screen's messages. What 2 and 3 drive the title spinner. What 0 reloads
 * and redraws the group. What 4 opens GroupActivity and closes this screen. What 5 reports a
 * dissolve error. What 6 shows or hides the apply-list lines. What 7 loads a new avatar URL
 * through the activity's picture loader.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.dto.GetGroupApplyUserListResp;
import com.garvitor.ibody.ui.activity.group.GroupActivity;
import com.garvitor.ibody.ui.activity.group.GroupManageActivity;

public final class GroupManageHandler extends Handler {
    final GroupManageActivity activity;

    public GroupManageHandler(GroupManageActivity groupmanageactivity) {
        super();
        activity = groupmanageactivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;

            case 2: // '\002'
                GroupManageActivity.getTitleView(activity).startLoading();
                break;
            case 3: // '\003'
                GroupManageActivity.getTitleView(activity).stopLoading();
                break;
            case 4: // '\004'
                Intent intent = new Intent(activity, GroupActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 0: // '\0'
                // The data is loaded before the view refresh, so the redraw shows the new values.
                activity.loadGroupData();
                activity.refreshView();
                break;
            case 5: // '\005'
                ToastUtil.showToast(activity, R.string.group_error_dissolve);
                break;
            case 6: // '\006'
                // A null obj leaves the lines as they were. An empty list hides them (GONE), while
                // a list with one or more entries shows them.
                if (message.obj != null) {
                    GetGroupApplyUserListResp getgroupapplyuserlistresp = (GetGroupApplyUserListResp) message.obj;
                    if (getgroupapplyuserlistresp == null || getgroupapplyuserlistresp.applyInfoList == null || getgroupapplyuserlistresp.applyInfoList.size() <= 0) {
                        GroupManageActivity.setLinesVisibilityFor(activity, View.GONE);
                        break;
                    }
                    GroupManageActivity.setLinesVisibilityFor(activity, View.VISIBLE);
                }
                break;
            case 7: // '\007'
                // obj must be a String or null; any other type throws ClassCastException here.
                String s = (String) message.obj;
                GroupManageActivity.getAvatarView(activity).setSingleAvatarUrl(
                        s,
                        GroupManageActivity.getPicLoader(activity)
                );
                break;
        }
    }
}

/*
 * Runs the join-request screen's messages. What 2 and 3 start and stop the title spinner. What 4
 * and 5 show the added and add-failed toasts. What 1 asks the activity to fetch the apply list
 * again. What 0 stores the fetched list and rebuilds the list view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.dto.GetGroupApplyUserListResp;
import com.garvitor.ibody.ui.activity.group.GroupJoinApplyActivity;

public final class GroupJoinApplyHandler extends Handler {
    final GroupJoinApplyActivity activity;

    public GroupJoinApplyHandler(GroupJoinApplyActivity groupjoinapplyactivity) {
        super();
        activity = groupjoinapplyactivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;

            case 2: // '\002'
                GroupJoinApplyActivity.getTitleView(activity).startLoading();
                break;
            case 3: // '\003'
                GroupJoinApplyActivity.getTitleView(activity).stopLoading();
                break;
            case 4: // '\004'
                ToastUtil.showToast(activity, R.string.group_member_added);
                break;
            case 5: // '\005'
                ToastUtil.showToast(activity, R.string.group_member_add_faild);
                break;
            case 1: // '\001'
                activity.requestApplyList();
                break;
            case 0: // '\0'
                // initListView runs even when obj is null, so it then builds from the list the
                // activity already holds.
                if (message.obj != null) {
                    GetGroupApplyUserListResp getgroupapplyuserlistresp = (GetGroupApplyUserListResp) message.obj;
                    GroupJoinApplyActivity.setApplyList(activity, getgroupapplyuserlistresp.applyInfoList);
                }
                activity.initListView();
                break;
        }
    }
}

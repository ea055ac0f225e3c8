package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.ui.activity.group.GroupActivity;

/**
 * GroupActivity's handler, registered under MessageCenter key 10. what 0: a group sync started;
 * 1: the sync succeeded; 2: it failed (or no user); 3: the national rankings were saved.
 */
public final class GroupActivityHandler extends Handler {
    final GroupActivity activity;

    public GroupActivityHandler(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.titleView.startLoading();
                break;
            case 1:
                activity.titleView.stopLoading();
                GroupActivity.getListView(activity).onRefreshComplete();
                GroupActivity.reloadGroups(activity);
                break;
            case 2:
                activity.titleView.stopLoading();
                GroupActivity.getListView(activity).onRefreshComplete();
                break;
            case 3:
                // The header shows the user's national rank, which is read again here.
                GroupActivity.reloadGroups(activity);
                break;
            default:
                break;
        }
    }
}

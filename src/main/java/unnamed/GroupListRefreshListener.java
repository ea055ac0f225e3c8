package unnamed;

import android.text.TextUtils;
import android.widget.ListView;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.group.GroupActivity;
import com.garvitor.ibody.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pull on the group list: syncs the user's groups and national rankings. Without a user there is
 * nothing to sync, so the refresh ends at once.
 */
public final class GroupListRefreshListener implements OnRefreshListener<ListView> {
    final GroupActivity activity;

    public GroupListRefreshListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
            GroupActivity.getListView(activity).onRefreshComplete();
            return;
        }
        // The sync ends the refresh through GroupActivityHandler (key 10, what 1 or 2).
        GroupController controller = GroupActivity.getGroupController(activity);
        controller.requestSyncGroups();
        controller.requestLastSevenRankings();
    }
}

/*
 * Ends GroupUserGroupsListActivity on click by calling finish on the instance given to the
 * constructor; the clicked view itself is never read.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupUserGroupsListActivity;

/**
 * OnClickListener for the close button in GroupUserGroupsListActivity
 */
public final class GroupUserGroupsListCloseListener implements View.OnClickListener {
    final GroupUserGroupsListActivity activity;

    public GroupUserGroupsListCloseListener(GroupUserGroupsListActivity activity) {
        this.activity = activity;
    }
    
    /**
     * close
     */
    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}

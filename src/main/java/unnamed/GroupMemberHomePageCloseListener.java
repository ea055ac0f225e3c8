/*
 * Click listener that closes GroupMemberHomePageActivity: any click on the view it is attached to
 * finishes the activity passed in at construction.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupMemberHomePageActivity;

/**
 * OnClickListener for the close button in GroupMemberHomePageActivity
 */
public final class GroupMemberHomePageCloseListener implements View.OnClickListener {
    final GroupMemberHomePageActivity activity;

    public GroupMemberHomePageCloseListener(GroupMemberHomePageActivity activity) {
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

/*
 * Click listener that closes GroupMemberActivity: any click on the view it is set on finishes the
 * activity given at construction, whatever that view is.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupMemberActivity;

/**
 * OnClickListener for the close button in GroupMemberActivity
 */
public final class GroupMemberCloseListener implements View.OnClickListener {
    final GroupMemberActivity activity;

    public GroupMemberCloseListener(GroupMemberActivity activity) {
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

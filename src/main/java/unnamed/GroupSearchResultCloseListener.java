/*
 * Click listener that finishes GroupSearchResultActivity. It ignores the view argument, so closing
 * works from whatever view it is attached to.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupSearchResultActivity;

/**
 * OnClickListener for the close button in GroupSearchResultActivity
 */
public final class GroupSearchResultCloseListener implements View.OnClickListener {
    final GroupSearchResultActivity activity;

    public GroupSearchResultCloseListener(GroupSearchResultActivity activity) {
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

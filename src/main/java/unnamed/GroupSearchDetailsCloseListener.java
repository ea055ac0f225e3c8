/*
 * Finishes the GroupSearchDetailsActivity passed at construction when clicked. The clicked view is
 * not examined, so any view may use this listener.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupSearchDetailsActivity;

/**
 * OnClickListener for the close button in GroupSearchDetailsActivity
 */
public final class GroupSearchDetailsCloseListener implements View.OnClickListener {
    final GroupSearchDetailsActivity activity;

    public GroupSearchDetailsCloseListener(GroupSearchDetailsActivity activity) {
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

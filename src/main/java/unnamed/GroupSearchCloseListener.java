/*
 * Click listener whose only job is to finish the GroupSearchActivity it was created for, whatever
 * view triggered the click.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupSearchActivity;

/**
 * OnClickListener for the close button in GroupSearchActivity
 */
public final class GroupSearchCloseListener implements View.OnClickListener {
    final GroupSearchActivity activity;

    public GroupSearchCloseListener(GroupSearchActivity activity) {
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

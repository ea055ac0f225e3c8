/*
 * Closes GroupRankingShareActivity when the view it is set on is clicked, by finishing the
 * activity instance stored at construction.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupRankingShareActivity;

/**
 * OnClickListener for the close button in GroupRankingShareActivity
 */
public final class GroupRankingShareCloseListener implements View.OnClickListener {
    final GroupRankingShareActivity activity;

    public GroupRankingShareCloseListener(GroupRankingShareActivity activity) {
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

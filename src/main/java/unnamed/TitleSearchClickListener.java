/*
 * Starts GroupSearchActivity on a click of GroupActivity's title-bar search button. No finish() is
 * called and the intent carries no extras, so the group screen stays open underneath.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupActivity;
import com.garvitor.ibody.ui.activity.group.GroupSearchActivity;

/**
 * Title-bar search button of GroupActivity: opens the group search.
 */
public final class TitleSearchClickListener implements View.OnClickListener {
    final GroupActivity activity;

    public TitleSearchClickListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, GroupSearchActivity.class));
    }
}

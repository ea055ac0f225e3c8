/*
 * Back button of the user comments screen: a click finishes the activity, and nothing is posted or
 * saved first.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.UserCommentsActivity;

public final class UserCommentsBackListener implements View.OnClickListener {
    final UserCommentsActivity activity;

    public UserCommentsBackListener(UserCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

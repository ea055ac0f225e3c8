/*
 * Back button of the user praises screen: a click finishes the activity and does nothing else,
 * with no refresh or save.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.UserPraisesActivity;

public final class UserPraisesBackListener implements View.OnClickListener {
    final UserPraisesActivity activity;

    public UserPraisesBackListener(UserPraisesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

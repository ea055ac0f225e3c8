/*
 * Hides the keyboard and shows progress, then runs VerificationPhoneCheckTask through
 * runInBackground; results come back through the activity's handler.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.user.VerificationPhoneActivity;

public final class VerificationPhoneNextListener implements View.OnClickListener {

    final VerificationPhoneActivity activity;

    public VerificationPhoneNextListener(VerificationPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View btn) {
        activity.hideKeyboard();

        activity.showProgress();
        activity.runInBackground(new VerificationPhoneCheckTask(activity));
    }

}

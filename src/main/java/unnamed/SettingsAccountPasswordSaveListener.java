/*
 * Shows progress on the password screen, then passes a new PasswordChangeTask to runInBackground;
 * results come back through the activity's handler.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.user.SettingsAccountPasswordActivity;

public final class SettingsAccountPasswordSaveListener implements View.OnClickListener {

    final SettingsAccountPasswordActivity activity;

    public SettingsAccountPasswordSaveListener(SettingsAccountPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showProgress();
        activity.runInBackground(new PasswordChangeTask(activity));
    }

}

/*
 * Click listener that finishes the given SettingsAccountPasswordActivity, closing that screen; it
 * holds no other state.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.user.SettingsAccountPasswordActivity;

public final class SettingsAccountPasswordCloseListener implements View.OnClickListener {

    final SettingsAccountPasswordActivity activity;

    public SettingsAccountPasswordCloseListener(SettingsAccountPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}

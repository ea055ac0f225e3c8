/*
 * Click listener that passes the given SettingsActivity to SettingsActivity.triggerExit and does
 * nothing else itself.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.user.SettingsActivity;

public final class SettingsSaveListener implements View.OnClickListener {

    final SettingsActivity activity;

    public SettingsSaveListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SettingsActivity.triggerExit(activity);
    }

}

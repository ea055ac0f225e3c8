/*
 * Click listener that finishes the given SettingsActivity, closing it without any other action.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.user.SettingsActivity;

public final class SettingsCloseListener implements View.OnClickListener {

    final SettingsActivity activity;

    public SettingsCloseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}

/*
 * Closes the bind result screen when clicked by finishing the activity passed to the constructor.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.DeviceBindResultActivity;

public final class BindResultCloseClickListener implements View.OnClickListener {
    final DeviceBindResultActivity activity;

    public BindResultCloseClickListener(DeviceBindResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}

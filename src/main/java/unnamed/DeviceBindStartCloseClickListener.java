/*
 * Closes the device bind start screen when clicked by finishing the activity passed to the
 * constructor.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.DeviceBindStartActivity;

public final class DeviceBindStartCloseClickListener implements View.OnClickListener {
    final DeviceBindStartActivity activity;

    public DeviceBindStartCloseClickListener(DeviceBindStartActivity deviceBindStartActivity) {
        this.activity = deviceBindStartActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}

/*
 * Closes the app show screen when clicked by finishing the activity passed to the constructor.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.DeviceAppShowActivity;

public final class AppShowCloseClickListener implements View.OnClickListener {
    final DeviceAppShowActivity activity;

    public AppShowCloseClickListener(DeviceAppShowActivity deviceAppShowActivity) {
        this.activity = deviceAppShowActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}

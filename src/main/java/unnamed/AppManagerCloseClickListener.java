/*
 * Closes the app manager screen when clicked by finishing the activity passed to the constructor,
 * and holds no other state.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.DeviceAppManagerActivity;

public final class AppManagerCloseClickListener implements View.OnClickListener {
    final DeviceAppManagerActivity activity;

    public AppManagerCloseClickListener(DeviceAppManagerActivity deviceAppManagerActivity) {
        this.activity = deviceAppManagerActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}

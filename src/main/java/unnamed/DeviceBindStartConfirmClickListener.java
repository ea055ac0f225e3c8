/*
 * Confirm button of a dialog on the device bind start screen. It dismisses the dialog, then starts
 * OTG binding through the activity, which stays open.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.DeviceBindStartActivity;

public final class DeviceBindStartConfirmClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final DeviceBindStartActivity activity;

    public DeviceBindStartConfirmClickListener(DeviceBindStartActivity deviceBindStartActivity, ConfirmDialog confirmDialog) {
        this.activity = deviceBindStartActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        DeviceBindStartActivity.startOtgBinding(this.activity);
    }
}

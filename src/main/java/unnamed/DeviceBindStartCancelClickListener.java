/*
 * Cancel button of a dialog on the device bind start screen. A click only dismisses the dialog; no
 * binding is started.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.DeviceBindStartActivity;

public final class DeviceBindStartCancelClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final DeviceBindStartActivity activity;

    public DeviceBindStartCancelClickListener(DeviceBindStartActivity deviceBindStartActivity, ConfirmDialog confirmDialog) {
        this.activity = deviceBindStartActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

/*
 * Retry button of a dialog on the bind result screen. It dismisses the dialog, releases the
 * screen's device, clears the unbind flag, and then sends code 29 through MessageCenter.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.DeviceBindResultActivity;

public final class BindResultRetryClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final DeviceBindResultActivity activity;

    public BindResultRetryClickListener(DeviceBindResultActivity deviceBindResultActivity, ConfirmDialog confirmDialog) {
        this.activity = deviceBindResultActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        DeviceBindResultActivity.releaseDeviceOf(this.activity);
        DeviceBindResultActivity.setShouldUnbind(this.activity, false);
        // The arguments are code 29, 0 and 1500; their meaning lies inside MessageCenter.
        MessageCenter.send(29, 0, 1500L);
    }
}

/*
 * Delete button of a dialog on the bind result screen. It dismisses the dialog and sends code 1 to
 * the screen's result handler; in BindResultHandler that code shows a delete progress and starts
 * the device thread.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.DeviceBindResultActivity;

public final class BindResultDeleteClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final DeviceBindResultActivity activity;

    public BindResultDeleteClickListener(DeviceBindResultActivity deviceBindResultActivity, ConfirmDialog confirmDialog) {
        this.activity = deviceBindResultActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        DeviceBindResultActivity.getResultHandler(this.activity).sendEmptyMessage(1);
    }
}

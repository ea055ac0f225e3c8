/*
 * Confirm button of a dialog on the app manager screen. It shows the activity's progress dialog,
 * hands the activity's current device app entity to handleEntity, and only then dismisses the
 * dialog, so the progress display is up before that work starts.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.DeviceAppManagerActivity;

public final class AppManagerConfirmClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final DeviceAppManagerActivity activity;

    public AppManagerConfirmClickListener(DeviceAppManagerActivity deviceAppManagerActivity, ConfirmDialog confirmDialog) {
        this.activity = deviceAppManagerActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showProgressDialog(false);
        this.activity.handleEntity(DeviceAppManagerActivity.getDeviceAppEntity(this.activity));
        this.dialog.dismiss();
    }
}

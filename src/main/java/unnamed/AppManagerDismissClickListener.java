/*
 * Cancel button of a dialog on the app manager screen. A click only dismisses the dialog; the
 * stored activity is not touched and the screen stays open.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.DeviceAppManagerActivity;

public final class AppManagerDismissClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final DeviceAppManagerActivity activity;

    public AppManagerDismissClickListener(DeviceAppManagerActivity deviceAppManagerActivity, ConfirmDialog confirmDialog) {
        this.activity = deviceAppManagerActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}

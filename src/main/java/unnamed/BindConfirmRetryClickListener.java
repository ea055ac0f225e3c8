/*
 * Retry button of a dialog on the bind confirm screen. It closes the dialog first, then asks the
 * activity to retry connecting, and the activity stays open.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindConfirmActivity;

public final class BindConfirmRetryClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final BluetoothBindConfirmActivity activity;

    public BindConfirmRetryClickListener(BluetoothBindConfirmActivity bluetoothBindConfirmActivity, ConfirmDialog confirmDialog) {
        this.activity = bluetoothBindConfirmActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        BluetoothBindConfirmActivity.retryConnecting(this.activity);
    }
}

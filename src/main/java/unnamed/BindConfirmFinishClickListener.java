/*
 * Dialog button on the bind confirm screen. It dismisses the dialog, then calls the activity's
 * retryConnecting, so the screen stays open and tries the connection again.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindConfirmActivity;

public final class BindConfirmFinishClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final BluetoothBindConfirmActivity activity;

    public BindConfirmFinishClickListener(BluetoothBindConfirmActivity bluetoothBindConfirmActivity, ConfirmDialog confirmDialog) {
        this.activity = bluetoothBindConfirmActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        BluetoothBindConfirmActivity.retryConnecting(this.activity);
    }
}

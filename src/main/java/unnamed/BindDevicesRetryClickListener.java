/*
 * Retry button of a dialog on the device list screen. It dismisses the dialog and then starts a
 * new device scan on that screen, which stays open.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindDevicesActivity;

public final class BindDevicesRetryClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final BluetoothBindDevicesActivity activity;

    public BindDevicesRetryClickListener(BluetoothBindDevicesActivity bluetoothBindDevicesActivity, ConfirmDialog confirmDialog) {
        this.activity = bluetoothBindDevicesActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.activity.startScan();
    }
}

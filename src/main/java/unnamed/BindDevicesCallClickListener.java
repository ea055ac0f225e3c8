/*
 * Call button of a dialog on the device list screen. It dismisses the dialog, then places a call
 * to a fixed number.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindDevicesActivity;

public final class BindDevicesCallClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final BluetoothBindDevicesActivity activity;

    public BindDevicesCallClickListener(BluetoothBindDevicesActivity bluetoothBindDevicesActivity, ConfirmDialog confirmDialog) {
        this.activity = bluetoothBindDevicesActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // ACTION_CALL calls straight away and needs the CALL_PHONE permission; startActivity
        // throws a SecurityException when that permission is missing.
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
        this.activity.startActivity(intent);
    }
}

/*
 * Dialog button shown after the user picks a scanned Bluetooth device. It dismisses the dialog,
 * opens the bind confirm screen for that device, and finishes the device list screen.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindConfirmActivity;
import com.garvitor.ibody.ui.activity.connect.BluetoothBindDevicesActivity;

public final class BindDeviceSelectClickListener implements View.OnClickListener {
    private final BluetoothDevice device;
    private final ConfirmDialog dialog;
    final BluetoothBindDevicesActivity activity;

    public BindDeviceSelectClickListener(BluetoothBindDevicesActivity bluetoothBindDevicesActivity, ConfirmDialog confirmDialog, BluetoothDevice bluetoothDevice) {
        this.activity = bluetoothBindDevicesActivity;
        this.dialog = confirmDialog;
        this.device = bluetoothDevice;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        Intent intent = new Intent(this.activity, BluetoothBindConfirmActivity.class);
        Bundle bundle = new Bundle();
        // The device travels as a Parcelable under device_obj and the list screen's category under
        // device_category; the confirm screen must read back these same keys.
        bundle.putParcelable("device_obj", this.device);
        intent.putExtras(bundle);
        intent.putExtra("device_category", this.activity.deviceCategory);
        this.activity.startActivity(intent);
        // Finishing here takes the list screen off the back stack, so Back from the confirm screen
        // does not return to it.
        this.activity.finish();
    }
}

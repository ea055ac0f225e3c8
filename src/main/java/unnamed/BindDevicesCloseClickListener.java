/*
 * Closes the device list screen when clicked by finishing the activity passed to the constructor.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindDevicesActivity;

public final class BindDevicesCloseClickListener implements View.OnClickListener {
    final BluetoothBindDevicesActivity activity;

    public BindDevicesCloseClickListener(BluetoothBindDevicesActivity bluetoothBindDevicesActivity) {
        this.activity = bluetoothBindDevicesActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}

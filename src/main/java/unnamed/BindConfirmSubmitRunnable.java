/*
 * Background job that asks the bind confirm screen's BLE manager to bind that screen's selected
 * device, passing along the screen's device category; all three values are read from the activity
 * when run.
 */
package unnamed;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindConfirmActivity;

public final class BindConfirmSubmitRunnable implements Runnable {
    final BluetoothBindConfirmActivity activity;

    public BindConfirmSubmitRunnable(BluetoothBindConfirmActivity bluetoothBindConfirmActivity) {
        this.activity = bluetoothBindConfirmActivity;
    }

    @Override
    public final void run() {
        BluetoothBindConfirmActivity.getBleManager(this.activity).bindSelectedDevice(BluetoothBindConfirmActivity.getDevice(this.activity), BluetoothBindConfirmActivity.getDeviceCategory(this.activity));
    }
}

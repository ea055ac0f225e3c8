package unnamed;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindAbstractActivity;

/**
 * Stops the scan of the activity's BLE manager when run. It holds no state besides the activity.
 */
public final class BindAbstractStopRunnable implements Runnable {
    final BluetoothBindAbstractActivity activity;

    public BindAbstractStopRunnable(BluetoothBindAbstractActivity bluetoothBindAbstractActivity) {
        this.activity = bluetoothBindAbstractActivity;
    }

    @Override
    public final void run() {
        BluetoothBindAbstractActivity.getBleManager(this.activity).stopScan();
    }
}

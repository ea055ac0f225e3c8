package unnamed;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindAbstractActivity;

/**
 * The background scan of a bind screen: runs its BLE manager's scan for all bands, which posts each
 * band found on MessageCenter 8. It holds no state besides the activity.
 */
public final class BindAbstractStopRunnable implements Runnable {
    final BluetoothBindAbstractActivity activity;

    public BindAbstractStopRunnable(BluetoothBindAbstractActivity bluetoothBindAbstractActivity) {
        this.activity = bluetoothBindAbstractActivity;
    }

    @Override
    public final void run() {
        BluetoothBindAbstractActivity.getBleManager(this.activity).scanAllDevices();
    }
}

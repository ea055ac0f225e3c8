/*
 * Background job that deletes pedometer data on the bound device. It uses the USB manager when the
 * result screen's connect type is 1 and the Bluetooth manager for any other type, then reports
 * back to the result handler.
 */
package unnamed;

import com.garvitor.ibody.ui.activity.connect.DeviceBindResultActivity;

public final class BindResultRefreshRunnable implements Runnable {
    final DeviceBindResultActivity activity;

    public BindResultRefreshRunnable(DeviceBindResultActivity deviceBindResultActivity) {
        this.activity = deviceBindResultActivity;
    }

    @Override
    public final void run() {
        if (DeviceBindResultActivity.getConnectType(this.activity) == 1) {
            UsbPedometerManager.getInstance().deletePedometerData(true);
        } else {
            BluetoothSyncManager.getInstance().deletePedometerData(true);
        }
        // Sent after either delete call returns, and tells the handler to hide progress and
        // confirm the delete.
        DeviceBindResultActivity.getResultHandler(this.activity).sendEmptyMessage(2);
    }
}

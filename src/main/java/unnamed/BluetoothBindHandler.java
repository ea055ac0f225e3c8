package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvitor.ibody.ui.activity.connect.BluetoothBindAbstractActivity;

/**
 * Scan events of a bind screen (MessageCenter 8, and what 2 from its countdown). A band found
 * goes to the screen's list, and the first one opens the device list; when the countdown ends the
 * scan stops and,
 * if no band turned up, the scan-failed dialog shows. Other bind messages on channel 8 are left to
 * the confirm screen.
 */
public final class BluetoothBindHandler extends Handler {
    private static final int WHAT_TIMEOUT = 2;

    private final BluetoothBindAbstractActivity activity;
    private boolean found;

    public BluetoothBindHandler(BluetoothBindAbstractActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DeviceScanCallback.WHAT_DEVICE_FOUND:
                if (msg.obj instanceof BluetoothDevice) {
                    activity.onDeviceFound((BluetoothDevice) msg.obj);
                    // A band is seen again with every advertisement; the list opens once.
                    if (!found) {
                        found = true;
                        activity.openDevices();
                    }
                }
                break;
            case WHAT_TIMEOUT:
                BluetoothBindAbstractActivity.clearTimeoutCounter(activity);
                activity.stopScan();
                if (!found && !activity.isFinishing()) {
                    BluetoothBindAbstractActivity.showScanFailDialog(activity);
                }
                found = false;
                break;
            default:
                break;
        }
    }
}

/*
 * Receives the platform's bind callbacks for the manager's Bluetooth service and writes the
 * outcome into the manager's shared fields while holding its startLock. On connect it stores the
 * service that matches the active backend and wakes any thread waiting on the lock. On disconnect
 * it clears the flag and both service references.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class BluetoothServiceConnection implements ServiceConnection {
	final BluetoothSyncManager owner;
	
	BluetoothServiceConnection(BluetoothSyncManager manager) {
		owner = manager;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder iservice) {
		Log.i(BluetoothSyncManager.TAG, "service connected");
		if (iservice instanceof BluetoothLeBinder || iservice instanceof S4BLEBinder) {
			synchronized (owner.startLock) {
				owner.connected = true;
				if (owner.useBle) {
					owner.bleService = ((BluetoothLeBinder) iservice).getService();
					if (!owner.bleService.initialize()) {
						Log.w(BluetoothSyncManager.TAG, "Unable to initialize Bluetooth");
					}
				} else if (owner.useS4) {
					owner.s4BleService = ((S4BLEBinder) iservice).getService();
				}
				Log.i(BluetoothSyncManager.TAG,
						"service connected mStartLock.notifyAll");
				// This releases startSync or scanAllDevices from their one-second wait before it
				// times out.
				owner.startLock.notifyAll();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		Log.i(BluetoothSyncManager.TAG, "service disconnected");
		synchronized (owner.startLock) {
			owner.connected = false;
			owner.bleService = null;
			owner.s4BleService = null;
		}
	}
}

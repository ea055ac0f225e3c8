/*
 * Thread that builds the sync service's looper-bound state and then runs its message loop. It
 * prepares a Looper, stores it and a new Timer on the service, and registers a phone state
 * listener, a GPS NMEA listener and a reconnect task through the service's access helpers. It
 * starts a sync thread only if the service has none, and then blocks in Looper.loop until the
 * looper quits.
 */
package unnamed;

import android.os.Looper;

import java.util.Timer;

final class SyncLooperThread extends Thread {
    private BluetoothSyncService service;

    SyncLooperThread(BluetoothSyncService bluetoothSyncService, String name) {
        super(name);
        this.service = bluetoothSyncService;
    }

    @Override
    public final void run() {
        Looper.prepare();
        // Stored before the listeners and tasks below are created on this thread.
        this.service.looper = Looper.myLooper();
        this.service.timer = new Timer();
        BluetoothSyncService.access$3100(this.service, this.service.phoneStateListener = new PhoneStateMonitorListener(this.service, (byte) 0));
        // The null check stops a second run from starting a second sync thread.
        if (this.service.syncThread == null) {
            BluetoothSyncService.access$4000(this.service);
            this.service.syncThread = new SyncThread(this.service, "");
            this.service.syncThread.start();
        }
        BluetoothSyncService.access$3000(this.service, this.service.gpsNmeaListener = new GpsNmeaListener(this.service, (byte) 0));
        BluetoothSyncService.access$2900(this.service, this.service.reconnectTask = new ReconnectTask(this.service, (byte) 0));
        BluetoothSyncService.access$4300(this.service);
        Looper.loop();
    }
}

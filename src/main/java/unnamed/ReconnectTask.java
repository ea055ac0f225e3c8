package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the end of each Wi-Fi scan of {@link BluetoothSyncService} and keeps the networks found;
 * its {@link ScanTask} starts the scans.
 */
final class ReconnectTask extends BroadcastReceiver {
    final BluetoothSyncService owner;

    private ReconnectTask(BluetoothSyncService owner) {
        this.owner = owner;
    }

    /** The byte argument is ignored; this only delegates to the private constructor. */
    ReconnectTask(BluetoothSyncService owner, byte unused) {
        this(owner);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.scanner != null) {
            owner.scanResults = owner.scanner.getScanResults();
            owner.lastUpdateTime = System.currentTimeMillis();
        }
    }
}

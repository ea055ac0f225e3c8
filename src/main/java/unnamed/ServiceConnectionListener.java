/*
 * Links BluetoothSyncManager to the sports core service. On connect with a LocalServiceBinder, it
 * marks the manager bound, stores the service and builds a SyncHandler on the service's worker
 * looper. Any other binder leaves the manager unchanged, and disconnect only clears the bound
 * flag.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceConnectionListener implements ServiceConnection {
    final BluetoothSyncManager manager;

    ServiceConnectionListener(BluetoothSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        manager.sportsCoreBound = false;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        if (service instanceof LocalServiceBinder) {
            manager.sportsCoreBound = true;
            manager.sportsCoreService = ((LocalServiceBinder) service).getService();
            manager.handler = new SyncHandler(manager, manager.sportsCoreService.getWorkerThread().getLooper());
            return;
        }
        String str = BluetoothSyncManager.TAG;
        new StringBuilder(" service IS NOT LocalBinder service:").append(service).append(" class ").append(service.getClass());
    }
}

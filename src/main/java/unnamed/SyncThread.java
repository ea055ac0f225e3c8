package unnamed;

/**
 * Worker of {@link BluetoothSyncService}: takes the Wi-Fi networks in reach known when it starts,
 * so the collector has them before the first scan ends.
 */
final class SyncThread extends Thread {
    private final BluetoothSyncService service;

    SyncThread(BluetoothSyncService service, String name) {
        super(name);
        this.service = service;
    }

    @Override
    public void run() {
        if (service.scanner != null) {
            try {
                service.scanResults = service.scanner.getScanResults();
                service.lastUpdateTime = System.currentTimeMillis();
            } catch (SecurityException e) {
                AppLogger.getInstance().log("no permission for Wi-Fi results", e);
            }
        }
    }
}

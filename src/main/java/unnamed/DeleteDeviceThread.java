/*
 * Deletes the pedometer's stored data on a background thread, over whichever link DeviceScanner
 * used, and logs the outcome. It then resets the scanner whether or not the delete succeeded.
 */
package unnamed;

final class DeleteDeviceThread extends Thread {
    final ScanHandler owner;

    DeleteDeviceThread(ScanHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        super.run();

        boolean success = DeviceScanner.deletePedometerData(owner.owner);
        if (success) {
            AppLogger.getInstance().logFinish();
        } else {
            AppLogger.getInstance().log("Bluetooth not connectted, delete Pedometer error ", null);
            AppLogger.getInstance().logFailure();
        }

        owner.owner.reset();
    }
}

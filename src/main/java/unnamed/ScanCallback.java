/*
 * Receives the progress and outcome of a device sync session from DeviceScanner and its helpers.
 */
package unnamed;

public interface ScanCallback {
    void onError(int code);

    void onBluetoothDisabled();

    void onProgress(int step);

    void onComplete();

    void onStart();

    void onPermissionGranted();
}

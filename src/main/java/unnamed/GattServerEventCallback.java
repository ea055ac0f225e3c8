package unnamed;

import com.garvitor.ibody.service.S4BLEService;
import com.samsung.android.sdk.bt.gatt.BluetoothGattServerCallback;

/**
 * GATT server events of {@link S4BLEService}. The app offers no services of its own, so it only
 * logs what arrives.
 */
public final class GattServerEventCallback extends BluetoothGattServerCallback {
    private final S4BLEService service;

    public GattServerEventCallback(S4BLEService service) {
        this.service = service;
    }

    @Override
    public void onAppRegistered(int status) {
        AppLogger.getInstance().log(S4BLEService.TAG + " gatt server registered, status:" + status);
    }
}

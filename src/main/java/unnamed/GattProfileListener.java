/*
 * Ties the service's gatt field to the GATT client proxy. When the proxy connects, the field is
 * set and the client callback is registered on it. The field is cleared when the proxy
 * disconnects, and other profiles are ignored.
 */
package unnamed;

import android.bluetooth.BluetoothProfile;

import com.garvitor.ibody.service.S4BLEService;
import com.samsung.android.sdk.bt.gatt.BluetoothGatt;
import com.samsung.android.sdk.bt.gatt.BluetoothGattAdapter;

/**
 * Receives {@link S4BLEService}'s GATT client proxy and registers the service's callback on it.
 */
public final class GattProfileListener implements BluetoothProfile.ServiceListener {
    private final S4BLEService service;

    public GattProfileListener(S4BLEService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothGattAdapter.GATT) {
            // Stored before registerApp, so service.gatt is already set when GattClientCallback
            // later reads it to start service discovery.
            service.gatt = (BluetoothGatt) proxy;
            service.gatt.registerApp(S4BLEService.getGattCallback(service));
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothGattAdapter.GATT) {
            service.gatt = null;
        }
    }
}

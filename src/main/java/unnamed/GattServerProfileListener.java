/*
 * Does for the GATT server profile what the client listener does for the client. It keeps the
 * server proxy in the service's gattServer field while connected and registers the server callback
 * on it. The field is cleared on disconnect.
 */
package unnamed;

import android.bluetooth.BluetoothProfile;

import com.garvitor.ibody.service.S4BLEService;
import com.samsung.android.sdk.bt.gatt.BluetoothGattAdapter;
import com.samsung.android.sdk.bt.gatt.BluetoothGattServer;

/**
 * Receives {@link S4BLEService}'s GATT server proxy and registers the service's server callback
 * on it.
 */
public final class GattServerProfileListener implements BluetoothProfile.ServiceListener {
    private final S4BLEService service;

    public GattServerProfileListener(S4BLEService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothGattAdapter.GATT_SERVER) {
            service.gattServer = (BluetoothGattServer) proxy;
            // The result of the registration comes back in
            // GattServerEventCallback.onAppRegistered, which only logs its status.
            service.gattServer.registerApp(S4BLEService.getServerCallback(service));
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        if (profile == BluetoothGattAdapter.GATT_SERVER) {
            service.gattServer = null;
        }
    }
}

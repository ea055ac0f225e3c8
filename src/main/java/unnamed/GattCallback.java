package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.garvitor.ibody.service.BluetoothLeService;

/**
 * GATT events of {@link BluetoothLeService}'s link to a band. The session counts as connected
 * once the services are discovered; a disconnect resets it. Every notified reply goes to the
 * service's frame handlers (knock and day detail); any other reply is the answer to the single
 * request in flight. Each change wakes the service's waiting request.
 */
public final class GattCallback extends BluetoothGattCallback {
    private final BluetoothLeService service;

    public GattCallback(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        AppLogger.getInstance().log("onConnectionStateChange status:" + status + " newState:" + newState);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            DeviceSession session = BluetoothLeService.getDeviceSession(service);
            if (session != null) {
                session.connectionState = 0;
            }
            wake();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        AppLogger.getInstance().log("onServicesDiscovered status:" + status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            DeviceSession session = BluetoothLeService.getDeviceSession(service);
            if (session != null) {
                session.connectionState = DeviceSession.STATE_CONNECTED;
            }
            wake();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        onReply(value);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        onReply(characteristic.getValue());
    }

    private void onReply(byte[] value) {
        DeviceSession session = BluetoothLeService.getDeviceSession(service);
        if (value == null || value.length == 0 || session == null) {
            return;
        }
        if (!service.handleMultiFrame(value) && !service.handleSingleFrame(value)) {
            session.appendFrame(value);
            wake();
        }
    }

    private void wake() {
        Object lock = BluetoothLeService.getWaitLock(service);
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}

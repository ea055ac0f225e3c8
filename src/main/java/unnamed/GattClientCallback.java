package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.garvitor.ibody.service.S4BLEService;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCallback;
import com.samsung.android.sdk.bt.gatt.BluetoothGattCharacteristic;

/**
 * GATT client events of {@link S4BLEService} (the phone maker's BLE SDK). Scan results: without a
 * target code every band is posted on MessageCenter 8 as {@link DeviceScanCallback#WHAT_DEVICE_FOUND},
 * with one the matching band becomes the session. Connection and service discovery set the
 * session's state; notified replies go to the service's frame handlers, any other reply is the
 * answer to the single request in flight. Each change wakes the service's waiting request.
 */
public final class GattClientCallback extends BluetoothGattCallback {
    private final S4BLEService service;

    public GattClientCallback(S4BLEService service) {
        this.service = service;
    }

    @Override
    public void onAppRegistered(int status) {
        service.connectionFlag = status == 0;
    }

    @Override
    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String name = device == null ? null : device.getName();
        if (name == null) {
            return;
        }
        String code = service.targetAddress;
        if (code == null) {
            if (DeviceUtils.isIbodyName(name)) {
                MessageCenter.send(8, DeviceScanCallback.WHAT_DEVICE_FOUND, device);
            }
            return;
        }
        if (DeviceScanCallback.nameMatchesCode(name, code)) {
            synchronized (service.lock) {
                if (service.deviceSession == null || service.deviceSession.device == null) {
                    DeviceSession session = new DeviceSession();
                    session.device = device;
                    service.deviceSession = session;
                }
                service.lock.notifyAll();
            }
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            if (service.gatt != null) {
                service.gatt.discoverServices(device);
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            if (service.deviceSession != null) {
                service.deviceSession.connectionState = 0;
            }
            wake();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, int status) {
        if (status == 0 && service.deviceSession != null) {
            service.deviceSession.connectionState = DeviceSession.STATE_CONNECTED;
        }
        wake();
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        DeviceSession session = service.deviceSession;
        if (value == null || value.length == 0 || session == null) {
            return;
        }
        if (!service.receiveMultiMessage(value) && !service.receiveSingleMessage(value)) {
            session.appendFrame(value);
            wake();
        }
    }

    private void wake() {
        synchronized (service.lock) {
            service.lock.notifyAll();
        }
    }
}

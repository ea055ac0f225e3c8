package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.garvitor.ibody.service.BluetoothLeService;

/**
 * LE scan results of {@link BluetoothLeService#scanForDevice}. Without a device code (bind scan)
 * every band seen is posted on MessageCenter 8 as {@link #WHAT_DEVICE_FOUND}; with a code (sync
 * scan) the band advertising that code becomes the service's session and the waiting scan wakes.
 */
public final class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    /** what of the MessageCenter 8 message that carries a band found by a bind scan. */
    public static final int WHAT_DEVICE_FOUND = 1;

    private final BluetoothLeService service;
    private final String deviceCode;

    public DeviceScanCallback(BluetoothLeService service, String deviceCode) {
        this.service = service;
        this.deviceCode = deviceCode;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String name = device == null ? null : device.getName();
        if (name == null) {
            return;
        }
        if (deviceCode == null) {
            if (DeviceUtils.isIbodyName(name)) {
                MessageCenter.send(8, WHAT_DEVICE_FOUND, device);
            }
            return;
        }
        if (!nameMatchesCode(name, deviceCode)) {
            return;
        }
        Object lock = BluetoothLeService.getWaitLock(service);
        synchronized (lock) {
            DeviceSession session = BluetoothLeService.getDeviceSession(service);
            if (session == null || session.device == null) {
                // Only the band is kept: the address stays unset so that connect() opens a new
                // GATT link to it.
                session = new DeviceSession();
                session.device = device;
                BluetoothLeService.setDeviceSession(service, session);
            }
            lock.notifyAll();
        }
    }

    /**
     * Whether a band's advertised name carries the code: "ibody" followed by the code (spaces
     * ignored, any case), or "ibod-x-y" whose third part is the code's last six characters.
     */
    static boolean nameMatchesCode(String name, String code) {
        if (name == null || code == null) {
            return false;
        }
        String compact = name.replaceAll(" ", "");
        int at = compact.indexOf("ibody");
        if (at >= 0) {
            return compact.substring(at + 5).equalsIgnoreCase(code.replaceAll(" ", ""));
        }
        if (name.indexOf("ibod") >= 0) {
            String[] parts = name.split("-");
            return parts.length > 2 && code.length() >= 6
                    && parts[2].equalsIgnoreCase(code.substring(code.length() - 6));
        }
        return false;
    }
}

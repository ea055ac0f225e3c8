/*
 * Drives one pedometer sync session. start checks the stored device code, picks USB or Bluetooth
 * LE, asks for USB permission if needed, then registers ScanHandler on MessageCenter channel 2 and
 * hands off to UsbPedometerManager or BluetoothSyncManager. Results come back as messages to
 * ScanHandler, which reports them to the ScanCallback and calls reset to end the session. reset
 * tears down both transports and the permission receiver. Only start sets the listener field, and
 * reset calls it, so start must run before stop or reset.
 */
package unnamed;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.text.TextUtils;

import com.garvitor.ibody.SportApplication;

public final class DeviceScanner {
    private static DeviceScanner instance = new DeviceScanner();

    private UsbPermissionReceiver receiver;
    private PendingIntent permissionIntent;
    Handler handler = new ScanHandler(this);
    private String deviceId;
    private int scanMode;
    boolean usbMode;
    ScanCallback listener;
    private boolean scanning;
    Context context;

    private DeviceScanner() {
        context = SportApplication.getInstance().getAppContext();
    }

    public static DeviceScanner getInstance() {
        return instance;
    }

    public final void start(ScanCallback listener) {
        this.listener = listener;
        this.listener.onStart();
        deviceId = AccountManager.getDeviceCode();
        boolean is0102 = DeviceUtils.isCode0102(deviceId);
        boolean is0101 = DeviceUtils.isCode0101(deviceId);

        if (TextUtils.isEmpty(deviceId)
                || (!is0102 && !is0101)) {
            // 设备编码为空或不受支持
            listener.onError(0);
            reset();
            return;
        }

        // 1.start to scan
        if (!isDeviceAvailable()) {
            listener.onError(2);
            return;
        }

        DeviceDriverEntry entry;
        entry = UsbPedometerManager.getInstance().getUsbDevice();
        // A 0101 device prefers a USB pedometer when one is attached and otherwise falls back to
        // Bluetooth LE, which needs API 18 (or API 17 on Samsung) and an enabled adapter. A 0102
        // device works only over USB.
        if (is0101) {
            if (entry != null) {
                usbMode = true;
                scanMode = 0;
            } else {
                // 使用蓝牙模式
                usbMode = false;
                boolean ableBLE = DeviceUtils.isAtLeastApi18()
                        | DeviceUtils.isSamsungApi17();
                if (!ableBLE) {
                    listener.onError(1);
                    reset();
                    return;
                }
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    listener.onBluetoothDisabled();
                    reset();
                    return;
                }
                scanMode = 0;
            }
        } else {
            usbMode = true;
            if (entry == null) {
                // With no USB device for a 0102 code, message -1 makes ScanHandler show the
                // not-found toast and reset.
                handler.sendEmptyMessage(-1);
                return;
            }
            scanMode = 1;
        }
        if (usbMode) {
            UsbManager mUsbManager = UsbPedometerManager.getInstance().getUsbManager();
            // Without permission the session pauses here: the receiver is registered and the
            // request is sent. The receiver only tells the listener once permission is granted, so
            // start has to be called again to continue.
            if (!mUsbManager.hasPermission(entry.device)) {
                if (receiver == null) {
                    receiver = new UsbPermissionReceiver(this);
                }
                if (permissionIntent == null) {
                    permissionIntent = PendingIntent.getBroadcast(
                            context, 0, new Intent("com.garvitor.ibody.USB_PERMISSION"), 0);
                }
                IntentFilter filter = new IntentFilter("com.garvitor.ibody.USB_PERMISSION");
                context.registerReceiver(receiver, filter);
                mUsbManager.requestPermission(entry.device, permissionIntent);
                return;
            }
            // If the device returns a non-empty code that differs from the stored one (ignoring
            // case), message 0 stops the sync with a not-my-device toast. An empty reply is let
            // through.
            String code = UsbPedometerManager.getInstance().requestDeviceCode(deviceId);
            if (!TextUtils.isEmpty(code)
                    && !code
                    .equalsIgnoreCase(deviceId)) {
                handler.sendEmptyMessage(0);
                return;
            }
        }

        // Registering on channel 2 lets sync results, including the upload outcome that
        // SyncManager sends, reach ScanHandler until reset unregisters it.
        scanning = true;
        // 1.3 通知业务模块，同步开始
        MessageCenter.register(2, handler);

        if (usbMode) {
            UsbPedometerManager.getInstance().syncDeviceData(scanMode, deviceId);
        } else {
            BluetoothSyncManager.getInstance().startSync(deviceId);
        }
    }

    public final void stop() {
        reset();
    }

    /**
     * Shuts down both the USB and Bluetooth sides whatever mode was used. It also drops the
     * permission receiver, so a later start registers a fresh one.
     */
    final void reset() {
        MessageCenter.unregister(2, handler);
        listener.onComplete();

        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }

        UsbPedometerManager.getInstance().closeDevice();
        UsbPedometerManager.getInstance().stopService();

        BluetoothSyncManager.getInstance().resetDevice();
        BluetoothSyncManager.getInstance().stopService();

        scanning = false;
    }

    /**
     * Takes the scanner explicitly so DeleteDeviceThread uses the mode chosen by the last start.
     */
    static boolean deletePedometerData(DeviceScanner scanner) {
        return scanner.usbMode ?
                UsbPedometerManager.getInstance().deletePedometerData(false) :
                BluetoothSyncManager.getInstance().deletePedometerData(false);
    }

    public final boolean isScanning() {
        return scanning;
    }

    public final boolean isDeviceAvailable() {
        return DeviceUtils.isAtLeastApi12();
    }
}

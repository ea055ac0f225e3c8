/*
 * Handles the reply to DeviceScanner's USB permission request. A grant that carries a device calls
 * onPermissionGranted on the listener; a grant without a device extra does nothing. A denial posts
 * message 9, so ScanHandler shows the sync-failed toast and resets the scanner, which also
 * unregisters this receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;

final class UsbPermissionReceiver extends BroadcastReceiver {
    final DeviceScanner owner;

    UsbPermissionReceiver(DeviceScanner owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"com.garvitor.ibody.USB_PERMISSION".equals(intent.getAction())) {
            return;
        }

        synchronized (this) {
            UsbDevice usbDevice = intent
                    .getParcelableExtra("device");
            if (intent.getBooleanExtra("permission", false)) {
                if (usbDevice != null) {
                    owner.listener.onPermissionGranted();
                }
            } else {
                String error = "permission denied for device： " + usbDevice;
                owner.handler.sendEmptyMessage(9);
            }
        }

    }
}

/*
 * Handles the USB permission result for the USB binding screen. If permission is granted and the
 * device is not null, it sends code 105 to the screen's binding handler. If permission is denied,
 * it closes the device and stops the service on the screen's binding manager, when that manager
 * exists. Broadcasts with any other action are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;

import com.garvitor.ibody.ui.activity.connect.UsbBindingActivity;

public final class UsbPermissionReceiver2 extends BroadcastReceiver {
    final UsbBindingActivity activity;

    public UsbPermissionReceiver2(UsbBindingActivity usbBindingActivity) {
        this.activity = usbBindingActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.garvitor.ibody.USB_PERMISSION".equals(action)) {
            synchronized (this) {
                UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
                // A missing permission extra reads as false, so it takes the denied path.
                if (intent.getBooleanExtra("permission", false)) {
                    if (usbDevice != null) {
                        UsbBindingActivity.getBindingHandler(this.activity).sendEmptyMessage(105);
                    }
                } else {
                    String s = "permission denied for device\uff1a " + usbDevice;
                    // The binding manager may be null, so it is checked before closing the device
                    // and stopping its service.
                    if (UsbBindingActivity.getBindingManager(this.activity) != null) {
                        UsbBindingActivity.getBindingManager(this.activity).closeDevice();
                        UsbBindingActivity.getBindingManager(this.activity).stopService();
                    }
                }
            }
        }
    }
}

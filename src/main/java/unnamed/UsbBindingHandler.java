package unnamed;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.connect.DeviceBindResultActivity;
import com.garvitor.ibody.ui.activity.connect.UsbBindingActivity;

/**
 * Steps of binding a band over USB (MessageCenter 27). What 1 looks for the band on the cable and
 * asks for the permission to use it; what 105 (permission there) reads and sets up the band and
 * binds it to the account in the background; what 112 reports the band set up, 113 the bind done
 * (the result screen follows), 114 a failure.
 */
public final class UsbBindingHandler extends Handler {
    private final UsbBindingActivity activity;
    /** The first look (when the screen opens) stays quiet when no band is plugged in. */
    private boolean lookedOnce;

    public UsbBindingHandler(UsbBindingActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                final boolean quiet = !lookedOnce;
                lookedOnce = true;
                activity.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        findBand(quiet);
                    }
                });
                break;
            case 105:
                activity.dismissProgress();
                activity.showProgressWithMessage(activity.getString(R.string.bluetoolth_connecting2));
                activity.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        UsbBindingActivity.getBindingManager(activity)
                                .syncPedometer(UsbBindingActivity.getDeviceCategory(activity));
                    }
                });
                break;
            case 112:
                activity.dismissProgress();
                activity.showProgressWithMessage(activity.getString(R.string.device_finded_init_data));
                break;
            case 113:
                activity.dismissProgress();
                if (msg.obj instanceof BindResultInfo) {
                    BindResultInfo info = (BindResultInfo) msg.obj;
                    UsbBindingActivity.disableRelease(activity);
                    Intent intent = new Intent(activity, DeviceBindResultActivity.class);
                    intent.putExtra("device_category", UsbBindingActivity.getDeviceCategory(activity));
                    intent.putExtra("device_code", info.deviceCode);
                    intent.putExtra("device_capacity", info.capacity);
                    intent.putExtra("has_old_data", info.hasDetailData);
                    intent.putExtra("is_first_bind", info.isFirstTime);
                    // 1: the result screen releases the band through the USB manager.
                    intent.putExtra("connect_type", 1);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            case 114:
                activity.dismissProgress();
                showNoConnection();
                break;
            default:
                break;
        }
    }

    /** Runs off the main thread: waiting for the USB service may take a while. */
    private void findBand(boolean quiet) {
        UsbPedometerManager manager = UsbBindingActivity.getBindingManager(activity);
        DeviceDriverEntry entry = manager.getUsbDevice();
        UsbManager usbManager = manager.getUsbManager();
        UsbBindingActivity.setUsbManager(activity, usbManager);
        if (entry == null || entry.port == null) {
            if (!quiet) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        showNoConnection();
                    }
                });
            }
        } else if (!usbManager.hasPermission(entry.device)) {
            usbManager.requestPermission(entry.device, UsbBindingActivity.getPermissionIntent(activity));
        } else {
            sendEmptyMessage(105);
        }
    }

    /** The screen's own "no connection" help: retry, call, or back. */
    private void showNoConnection() {
        if (!activity.isFinishing()) {
            activity.findViewById(R.id.txt_usb_binding_no_connection).performClick();
        }
    }
}

/*
 * Shows the result of binding a device and releases the device connection when the screen closes,
 * unless told not to. onCreate reads category, capacity, code, the old-data flag, the first-bind
 * flag and the connect type from the intent, and finishes if category or connect type is missing.
 * After filling the views it posts message 0 to BindResultHandler after 300 ms. Static helpers
 * give other classes the connect type, the handler, the shouldUnbind switch, device release, a
 * refresh thread and the old-data dialog. onDestroy closes the USB or Bluetooth manager according
 * to the connect type.
 */
package com.garvitor.ibody.ui.activity.connect;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import unnamed.BindResultCloseClickListener;
import unnamed.BindResultDeleteClickListener;
import unnamed.BindResultDoneClickListener;
import unnamed.BindResultHandler;
import unnamed.BindResultRefreshRunnable;
import unnamed.BindResultRetryClickListener;
import unnamed.BluetoothSyncManager;
import unnamed.ConfirmDialog;
import unnamed.DeviceIconHelper;
import unnamed.UsbPedometerManager;

public class DeviceBindResultActivity extends SportsBaseActivity {
    /**
     * Value 1 selects the tracker title and name; any other value selects the rainbow ones. -1
     * means the extra was missing.
     */
    private int deviceCategory;
    private int deviceCapacity;
    private String deviceCode;
    private boolean hasOldData;
    private boolean firstBind;

    private int connectType;

    /**
     * Defaults to true, so every exit releases the device. Only setShouldUnbind(activity, false)
     * keeps it open past onDestroy.
     */
    private boolean shouldUnbind = true;

    private Handler resultHandler = new BindResultHandler(this);

    public static int getConnectType(DeviceBindResultActivity activity) {
        return activity.connectType;
    }

    public static void setShouldUnbind(DeviceBindResultActivity activity, boolean shouldUnbind) {
        activity.shouldUnbind = shouldUnbind;
    }

    public static Handler getResultHandler(DeviceBindResultActivity activity) {
        return activity.resultHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_device_bind_result);
        deviceCategory = getIntent().getIntExtra("device_category", -1);
        deviceCapacity = getIntent().getIntExtra("device_capacity", 0);
        deviceCode = getIntent().getStringExtra("device_code");
        // Defaults are hasOldData true and firstBind false. An intent carrying neither extra
        // therefore makes showDeleteOldDataDialog show its dialog.
        hasOldData = getIntent().getBooleanExtra("has_old_data", true);
        firstBind = getIntent().getBooleanExtra("is_first_bind", false);
        connectType = getIntent().getIntExtra("connect_type", -1);
        // Returning here skips all view setup, but the layout is already set. onDestroy still runs
        // after finish and will call releaseDevice.
        if (deviceCategory == -1 || connectType == -1) {
            finish();
            return;
        }
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        String rainbowTitle = getString(R.string.connect_device_title, getString(R.string.device_category_rainbow));
        // Only category 1 gets the tracker label; 0 and every other value get the rainbow label.
        String title = (deviceCategory == 1) ? getString(R.string.connect_device_title, getString(R.string.device_category_tracker)) : rainbowTitle;
        titleView.setTitle(title);
        titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
        titleView.setLeftButtonListener(new BindResultCloseClickListener(this));

        ImageView imageView = (ImageView) findViewById(R.id.img_usb_bind_device_icon);
        DeviceIconHelper.setTrackerIcon(imageView, deviceCode);
        int nameRes = deviceCategory == 1 ? R.string.connect_type_tracker : R.string.connect_type_rainbow;
        ((TextView) findViewById(R.id.txt_usb_bind_name)).setText(nameRes);
        ((TextView) findViewById(R.id.txt_usb_bind_devicecode)).setText(deviceCode);
        findViewById(R.id.btn_next_step).setOnClickListener(new BindResultDoneClickListener(this));

        // The first handler step is deferred 300 ms, posted after all views are filled.
        resultHandler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shouldUnbind) {
            releaseDevice(); // relese device
        }
    }

    public static void releaseDeviceOf(DeviceBindResultActivity activity) {
        activity.releaseDevice();
    }

    private void releaseDevice() {
        // Connect type 1 uses the USB manager. Every other value goes to Bluetooth, including -1
        // when onCreate finished early because the extra was missing.
        if (connectType == 1) {
            UsbPedometerManager.getInstance().closeDevice();
            UsbPedometerManager.getInstance().stopService();
        } else {
            BluetoothSyncManager.getInstance().resetDevice();
            BluetoothSyncManager.getInstance().stopService();
        }
    }

    public static void startDeviceThread(DeviceBindResultActivity activity) {
        // Each call starts a new plain thread, so the refresh runnable runs off the UI thread;
        // repeated calls run concurrently.
        new Thread(new BindResultRefreshRunnable(activity)).start();
    }

    public static void showDeleteOldDataDialog(DeviceBindResultActivity activity) {
        // The dialog appears only on a rebind (firstBind false) when old data exists. For example,
        // firstBind false with hasOldData true shows it, while firstBind true shows nothing.
        if (!activity.firstBind && activity.hasOldData) {
            ConfirmDialog dialog = new ConfirmDialog(activity, false);
            dialog.setTitle(R.string.dialog_alert_title);
            dialog.setMessage(R.string.device_bind_delete_alert_text);
            dialog.setPositiveButton(R.string.device_bind_save_old_data, new BindResultRetryClickListener(activity, dialog));
            dialog.setNegativeButton(R.string.device_bind_delete_old_data, new BindResultDeleteClickListener(activity, dialog));
            dialog.show();
        }
    }
}

/*
 * Drives USB (OTG) binding for one device category. onCreate registers bindingHandler with
 * MessageCenter under id 27 and builds a permission PendingIntent for the action
 * "com.garvitor.ibody.USB_PERMISSION". It registers UsbPermissionReceiver2 for that same action,
 * takes the UsbPedometerManager singleton, and posts message 1. The next button posts message 1
 * again, and onNewIntent posts 105. The static accessors let the handler and receiver classes
 * reach the manager, category, UsbManager, PendingIntent and release flag. onDestroy undoes both
 * registrations and closes the USB device unless disableRelease was called.
 */
package com.garvitor.ibody.ui.activity.connect;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import unnamed.ConfirmDialog;
import unnamed.MessageCenter;
import unnamed.UsbBindingBackClickListener;
import unnamed.UsbBindingCloseClickListener;
import unnamed.UsbBindingContactClickListener;
import unnamed.UsbBindingHandler;
import unnamed.UsbBindingNoOtgBackClickListener;
import unnamed.UsbBindingRetryClickListener;
import unnamed.UsbPedometerManager;
import unnamed.UsbPermissionReceiver2;

public class UsbBindingActivity extends SportsBaseActivity implements View.OnClickListener {
    private int deviceCategory;

    private UsbManager usbManager;
    private PendingIntent permissionIntent;
    /**
     * Starts true so leaving the screen closes the USB device and stops its service. Only
     * disableRelease clears it, keeping the device open after this activity is destroyed.
     */
    private boolean shouldRelease = true;
    private UsbPedometerManager bindingManager;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private final BroadcastReceiver usbPermissionReceiver = new UsbPermissionReceiver2(UsbBindingActivity.this);
    private Handler bindingHandler = new UsbBindingHandler(UsbBindingActivity.this);

    public static UsbPedometerManager getBindingManager(UsbBindingActivity activity) {
        return activity.bindingManager;
    }

    public static int getDeviceCategory(UsbBindingActivity activity) {
        return activity.deviceCategory;
    }

    /**
     * Within this class usbManager is assigned only here; onCreate never sets it, so getUsbManager
     * returns null until this setter has been called.
     */
    public static void setUsbManager(UsbBindingActivity activity, UsbManager usbManager) {
        activity.usbManager = usbManager;
    }

    public static UsbManager getUsbManager(UsbBindingActivity activity) {
        return activity.usbManager;
    }

    public static PendingIntent getPermissionIntent(UsbBindingActivity activity) {
        return activity.permissionIntent;
    }

    public static void disableRelease(UsbBindingActivity activity) {
        activity.shouldRelease = false;
    }

    public static Handler getBindingHandler(UsbBindingActivity activity) {
        return activity.bindingHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_usb_binding);
        MessageCenter.register(27, bindingHandler);

        int category = getIntent().getIntExtra("device_category", -1);
        // There is no return after finish here. Setup continues with deviceCategory -1, which the
        // labels below render as rainbow, and the receiver and handler are still registered.
        if (category == -1) {
            finish();
        }
        deviceCategory = category;
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        String rainbowTitle = getString(R.string.connect_device_title, getString(R.string.device_category_rainbow));
        String title = (deviceCategory == 1) ? getString(R.string.connect_device_title, getString(R.string.device_category_tracker)) : rainbowTitle;
        titleView.setTitle(title);
        titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
        titleView.setLeftButtonListener(new UsbBindingCloseClickListener(UsbBindingActivity.this));

        findViewById(R.id.txt_usb_binding_no_otg_line).setOnClickListener(this);
        findViewById(R.id.txt_usb_binding_no_connection).setOnClickListener(this);
        findViewById(R.id.btn_binding_next).setOnClickListener(this);

        String categoryName = getString(R.string.device_category_rainbow);
        if (deviceCategory == 1) {
            categoryName = getString(R.string.device_category_tracker);
        }
        // The category name fills both placeholders of the content string. Category 1 gives the
        // tracker name; anything else gives the rainbow name.
        String contentText = getString(R.string.connect_by_usb_binding_content, categoryName, categoryName);
        ((TextView) findViewById(R.id.txt_usb_binding_content)).setText(contentText);

        // The broadcast intent and the IntentFilter use the same action string. That match lets
        // the permission result reach usbPermissionReceiver. Request code and flags are both 0.
        permissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.garvitor.ibody.USB_PERMISSION"), 0);
        IntentFilter filter = new IntentFilter("com.garvitor.ibody.USB_PERMISSION");
        registerReceiver(usbPermissionReceiver, filter);

        bindingManager = UsbPedometerManager.getInstance();

        // Message 1 starts the first binding step right after setup. The next button sends the
        // same message, so the step can be run again.
        bindingHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(27, bindingHandler);
        unregisterReceiver(usbPermissionReceiver);
        if (shouldRelease) {
            UsbPedometerManager.getInstance().closeDevice();
            UsbPedometerManager.getInstance().stopService();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent arriving at this already running activity is turned into handler message
        // 105 instead of recreating the screen.
        bindingHandler.sendEmptyMessage(105);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.txt_usb_binding_no_otg_line:
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle(R.string.connect_by_usb_no_otg_line_title);
            dialog.setMessage(R.string.connect_by_usb_no_otg_line_msg);
            dialog.setNegativeButton(R.string.back, new UsbBindingNoOtgBackClickListener(this, dialog));
            dialog.show();
            break;
        case R.id.txt_usb_binding_no_connection:
            // Reuses the dialog variable declared in the first case, since both cases share one
            // switch scope.
            dialog = new ConfirmDialog(UsbBindingActivity.this);
            String rainbowMessage = getString(R.string.connect_by_usb_no_connection_msg, getString(R.string.device_category_rainbow));
            // Category 1 puts the tracker name into the message; every other value puts the
            // rainbow name.
            String message = (deviceCategory == 1) ? getString(R.string.connect_by_usb_no_connection_msg, getString(R.string.device_category_tracker)) : rainbowMessage;
            dialog.setTitle(R.string.connect_by_usb_no_connection_title);
            dialog.setMessage(message);
            dialog.setPositiveButton(R.string.connect_ry_again, new UsbBindingRetryClickListener(UsbBindingActivity.this, dialog));
            dialog.setNeutralButton(R.string.connect_contact_customer_service, new UsbBindingContactClickListener(UsbBindingActivity.this, dialog));
            dialog.setNegativeButton(R.string.back, new UsbBindingBackClickListener(UsbBindingActivity.this, dialog));
            dialog.show();
            break;
        case R.id.btn_binding_next:
            bindingHandler.sendEmptyMessage(1);
            break;
        default:
            break;
        }
    }
}

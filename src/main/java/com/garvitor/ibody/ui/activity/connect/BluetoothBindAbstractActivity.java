/*
 * Base for screens that scan for a Bluetooth device to bind. onCreate registers a handler with
 * MessageCenter under id 8, reads the device category from the intent, and asks the user to enable
 * Bluetooth if it is off. onDestroy removes that registration and cancels the timeout. Scanning
 * follows the foreground: onResume calls startScan, onPause calls stopScan, and each start
 * replaces the timeout countdown. Subclasses supply the UI through showScanning, hideScanning,
 * onDeviceFound and openDevices. Helper classes reach the handler, manager and timer through the
 * static accessors.
 */
package com.garvitor.ibody.ui.activity.connect;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.AppLogger;
import unnamed.BindAbstractStopRunnable;
import unnamed.BindCountdownTimer;
import unnamed.BindCallClickListener;
import unnamed.BindDismissClickListener;
import unnamed.BindRetryClickListener;
import unnamed.BluetoothBindHandler;
import unnamed.BluetoothSyncManager;
import unnamed.ConfirmDialog;
import unnamed.MessageCenter;
import unnamed.ToastUtil;

public abstract class BluetoothBindAbstractActivity extends
        SportsBaseActivity {
    private BluetoothAdapter bluetoothAdapter;
    private Handler handler = new BluetoothBindHandler(this);
    private BindCountdownTimer timeoutCounter;
    private BluetoothSyncManager bleManager;
    /** device_category */
    public int deviceCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageCenter.register(8, handler);
        // -1 is the fallback when the extra is missing and is treated as an invalid start.
        // Subclasses compare the value with 1 to choose the tracker title.
        deviceCategory = getIntent().getIntExtra("device_category",
                -1);
        if (deviceCategory == -1) {
            finish();
        }
        // 获取蓝牙通讯类
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtil.showToast(this, R.string.bluetoolth_turned_problem);
            finish();
        } else if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 1 is what onActivityResult checks to recognise the answer to this
            // enable request.
            startActivityForResult(enableBtIntent, 1);
        }
    }

    /**
     * 触发扫描
     */
    public final void startScan() {
        // With Bluetooth off, no timer or background work is started, but showScanning below still
        // runs.
        if (bluetoothAdapter.isEnabled()) {
            if (bleManager == null) {
                bleManager = BluetoothSyncManager.getInstance();
            }
            // Cancelling the previous countdown first keeps at most one timer alive. This matters
            // because startScan can run twice in a row, from onActivityResult and then from
            // onResume, after the user enables Bluetooth.
            if (timeoutCounter != null) {
                timeoutCounter.cancel();
                timeoutCounter = null;
            }
            timeoutCounter = new BindCountdownTimer(this);
            timeoutCounter.start();
            runInBackground(new BindAbstractStopRunnable(this));
        }
        showScanning();
    }

    /**
     * 停止扫描
     */
    public final void stopScan() {
        if (bleManager != null) {
            bleManager.stopScan();
            // Dropping the reference makes the next startScan fetch the manager again from
            // getInstance.
            bleManager = null;
        }
        hideScanning();
    }

    public static void showScanFailDialog(
            BluetoothBindAbstractActivity activity) {
        // The retry, contact-service and back buttons each get a listener built with this activity
        // and the dialog.
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.connect_by_ble_scan_fail_title);
        dialog.setMessage(R.string.connect_by_ble_scan_fail_msg);
        dialog.setPositiveButton(R.string.connect_ry_again, new BindRetryClickListener(
                activity, dialog));
        dialog.setNeutralButton(R.string.connect_contact_customer_service,
                new BindCallClickListener(activity, dialog));
        dialog.setNegativeButton(R.string.back, new BindDismissClickListener(activity,
                dialog));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(8, handler);
        if (timeoutCounter != null) {
            timeoutCounter.cancel();
            timeoutCounter = null;
            AppLogger.getInstance().log("onDestroy, cancel mTimeoutCount");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (requestCode == 1) {
            // A refusal only shows a toast. onResume still runs startScan afterwards, which
            // without Bluetooth enabled only calls showScanning.
            if (resultCode != Activity.RESULT_OK) {
                ToastUtil
                        .showToast(this, R.string.bluetoolth_turned_problem);
            } else {
                startScan();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopScan();
    }

    public abstract void onDeviceFound(BluetoothDevice device);

    /** 打开设备 **/
    public abstract void openDevices();

    /** 显示扫描 **/
    public abstract void showScanning();

    /** 隐藏扫描 */
    public abstract void hideScanning();

    public static Handler getHandler(BluetoothBindAbstractActivity activity) {
        return activity.handler;
    }

    public static BluetoothSyncManager getBleManager(
            BluetoothBindAbstractActivity activity) {
        return activity.bleManager;
    }

    public static BindCountdownTimer getTimeoutCounter(
            BluetoothBindAbstractActivity activity) {
        return activity.timeoutCounter;
    }

    /**
     * Only clears the field and does not cancel the timer, so it suits a timer that has already
     * finished or been cancelled.
     */
    public static void clearTimeoutCounter(
            BluetoothBindAbstractActivity activity) {
        activity.timeoutCounter = null;
    }
}

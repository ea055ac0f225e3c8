/*
 * Connects to the device chosen on the scan screen and handles the user's trouble reports.
 * onCreate registers a BindConfirmHandler with MessageCenter under id 8, reads the category and
 * the BluetoothDevice from the intent, and takes the BluetoothSyncManager singleton. It then
 * starts connecting, which shows a progress message and runs a BindConfirmSubmitRunnable in the
 * background. Two help links open confirm dialogs whose buttons are separate listener classes
 * given this activity and the dialog. On destroy, the device is reset and the sync service
 * stopped, unless disableReleaseOnDestroy was called first.
 */
package com.garvitor.ibody.ui.activity.connect;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import unnamed.AppLogger;
import unnamed.BindConfirmCallClickListener;
import unnamed.BindConfirmCancelClickListener;
import unnamed.BindConfirmCloseClickListener;
import unnamed.BindConfirmDismissClickListener;
import unnamed.BindConfirmFinishClickListener;
import unnamed.BindConfirmHandler;
import unnamed.BindConfirmPhoneClickListener;
import unnamed.BindConfirmRetryClickListener;
import unnamed.BindConfirmSubmitRunnable;
import unnamed.BluetoothSyncManager;
import unnamed.ConfirmDialog;
import unnamed.MessageCenter;

/**
 * 蓝牙配置确认界面
 */
public class BluetoothBindConfirmActivity extends SportsBaseActivity
        implements View.OnClickListener {
    private int deviceCategory;
    private BluetoothDevice device;
    private Handler handler = new BindConfirmHandler(this);
    private BluetoothSyncManager bleManager;
    /**
     * Starts true. disableReleaseOnDestroy sets it to false so that onDestroy leaves the device
     * and service untouched when this screen closes.
     */
    private boolean releaseOnDestroy = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before startConnecting runs, and removed again in onDestroy with the same id
        // 8.
        MessageCenter.register(8, handler);
        setContentView(R.layout.layout_bluetooth_bind_confirm);

        deviceCategory = getIntent().getIntExtra("device_category",
                -1);
        if (deviceCategory == -1) {
            finish();
        }

        CustomTitleView customTitle = (CustomTitleView) findViewById(R.id.layout_common_title);
        // The title defaults to the rainbow category name and switches to the tracker name only
        // when the category is 1. Any other value keeps the default.
        String message = getString(R.string.connect_device_title,
                getString(R.string.device_category_rainbow));
        if (deviceCategory == 1) {
            message = getString(R.string.connect_device_title,
                    getString(R.string.device_category_tracker));
        }
        customTitle.setTitle(message);
        customTitle.setLeftButtonImage(R.drawable.btn_general_back_selector);
        customTitle
                .setLeftButtonListener(new BindConfirmCloseClickListener(
                        BluetoothBindConfirmActivity.this));
        findViewById(R.id.txt_usb_bind_no_knockme).setOnClickListener(this);
        findViewById(R.id.txt_usb_bind_knockme_no_resp).setOnClickListener(
                this);
        // 获取绑定的设备
        device = getIntent().getParcelableExtra(
                "device_obj");
        // The device is read from the device_obj extra, and its address is read here immediately
        // for the log.
        AppLogger.getInstance().log(
                "mBluetoothDevice address: " + device.getAddress());
        // The same singleton is later available through getBleManager; onDestroy calls getInstance
        // again instead of using this field.
        bleManager = BluetoothSyncManager.getInstance();

        // 开始连接
        startConnecting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(8, handler);
        if (releaseOnDestroy) {
            BluetoothSyncManager.getInstance().resetDevice();
            BluetoothSyncManager.getInstance().stopService();
        }
    }

    /**
     * 开始连接设备
     */
    private void startConnecting() {
        // The progress message is shown before the background work is queued, so it is visible
        // while the connection attempt runs.
        showProgressWithMessage(getString(R.string.bluetoolth_connecting2));
        runInBackground(new BindConfirmSubmitRunnable(this));
    }

    @Override
    public void onClick(View view) {
        // Only the two help links are handled here; the title back button has its own listener set
        // in onCreate.
        switch (view.getId()) {
        case R.id.txt_usb_bind_no_knockme:// 敲击设备，灯不闪
            showNoKnockmeDialog();
            break;
        case R.id.txt_usb_bind_knockme_no_resp:
            ConfirmDialog mConfirmDialog = new ConfirmDialog(
                    BluetoothBindConfirmActivity.this);
            mConfirmDialog
                    .setTitle(R.string.connect_by_ble_knockme_no_resp_title);
            mConfirmDialog
                    .setMessage(R.string.connect_by_ble_knockme_no_resp_msg);
            // This dialog's retry, phone and cancel buttons use dedicated listener classes, a
            // different set from those in showNoKnockmeDialog.
            mConfirmDialog.setPositiveButton(R.string.connect_ry_again,
                    new BindConfirmRetryClickListener(
                            BluetoothBindConfirmActivity.this,
                            mConfirmDialog));
            mConfirmDialog
                    .setNeutralButton(R.string.connect_contact_customer_service,
                            new BindConfirmPhoneClickListener(
                                    BluetoothBindConfirmActivity.this,
                                    mConfirmDialog));
            mConfirmDialog.setNegativeButton(R.string.cancel,
                    new BindConfirmCancelClickListener(
                            BluetoothBindConfirmActivity.this,
                            mConfirmDialog));
            mConfirmDialog.show();
            break;
        }
    }

    private void showNoKnockmeDialog() {
        ConfirmDialog mConfirmDialog = new ConfirmDialog(
                BluetoothBindConfirmActivity.this);

        // The message names the device category the same way the title does: rainbow by default,
        // tracker when the category is 1.
        String rainbownoknockme = getString(
                R.string.connect_by_ble_no_knockme_msg,
                getString(R.string.device_category_rainbow));
        String message = rainbownoknockme;
        if (deviceCategory == 1) {
            message = getString(
                    R.string.connect_by_ble_no_knockme_msg,
                    getString(R.string.device_category_tracker));
        }
        mConfirmDialog.setTitle(R.string.connect_by_ble_no_knockme_title);
        mConfirmDialog.setMessage(message);
        // 重新搜索
        mConfirmDialog.setPositiveButton(R.string.connect_ry_again,
                new BindConfirmFinishClickListener(
                        BluetoothBindConfirmActivity.this,
                        mConfirmDialog));
        // 客服
        mConfirmDialog.setNeutralButton(R.string.connect_contact_customer_service,
                new BindConfirmCallClickListener(
                        BluetoothBindConfirmActivity.this,
                        mConfirmDialog));
        // 取消
        mConfirmDialog.setNegativeButton(R.string.cancel,
                new BindConfirmDismissClickListener(
                        BluetoothBindConfirmActivity.this,
                        mConfirmDialog));
        mConfirmDialog.show();
    }

    /**重新连接**/
    public static void retryConnecting(BluetoothBindConfirmActivity activity) {
        // Repeats the whole start sequence, showing the progress message again and queuing a new
        // BindConfirmSubmitRunnable.
        activity.startConnecting();
    }

    public static BluetoothSyncManager getBleManager(
            BluetoothBindConfirmActivity activity) {
        return activity.bleManager;
    }

    public static BluetoothDevice getDevice(
            BluetoothBindConfirmActivity activity) {
        return activity.device;
    }

    public static int getDeviceCategory(
            BluetoothBindConfirmActivity activity) {
        return activity.deviceCategory;
    }

    /**
     * Takes effect only if called before the activity is destroyed, because onDestroy reads the
     * flag once.
     */
    public static void disableReleaseOnDestroy(
            BluetoothBindConfirmActivity activity) {
        activity.releaseOnDestroy = false;
    }

    public static void showNoKnockmeDialogFor(
            BluetoothBindConfirmActivity activity) {
        // Lets listeners outside this class reopen the no-knock dialog, which is private here.
        activity.showNoKnockmeDialog();
    }

}

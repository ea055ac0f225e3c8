/*
 * First step of binding a device: shows the guide text and image for the chosen category and
 * routes the user to USB (OTG) or Bluetooth binding. A missing category extra (-1) finishes the
 * screen. Category 1 (tracker) shows only the tracker OTG button; any other category shows the
 * Bluetooth and rainbow OTG buttons. startBinding checks the network first. OTG then requires
 * DeviceScanner to report a device before UsbBindingActivity opens, and Bluetooth requires API
 * support before BluetoothBindStartActivity opens; either launch finishes this screen. When
 * Bluetooth is unsupported a dialog offers USB instead, and startOtgBinding is the static entry
 * into that USB path.
 */
package com.garvitor.ibody.ui.activity.connect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import unnamed.AppSettings;
import unnamed.ConfirmDialog;
import unnamed.DeviceBindStartCallClickListener;
import unnamed.DeviceBindStartCancelClickListener;
import unnamed.DeviceBindStartCloseClickListener;
import unnamed.DeviceBindStartConfirmClickListener;
import unnamed.DeviceBindStartDismissClickListener;
import unnamed.DeviceScanner;
import unnamed.DeviceUtils;
import unnamed.StatLogger;
import unnamed.ToastUtil;

public class DeviceBindStartActivity extends SportsBaseActivity implements View.OnClickListener {
    /**
     * 1 means tracker. The "can't activate" message treats only 0 as rainbow, while titles,
     * buttons and guide treat every value other than 1 as rainbow.
     */
    private int deviceCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_device_bind_start);
        int category = getIntent().getIntExtra("device_category", -1);
        // Finishing and returning before any view setup leaves deviceCategory at its default and
        // no listeners attached.
        if (category == -1) {
            finish();
            return;
        }
        deviceCategory = category;
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        String rainbowTitle = getString(R.string.connect_device_title, getString(R.string.device_category_rainbow));
        String title = (deviceCategory == 1) ? getString(R.string.connect_device_title, getString(R.string.device_category_tracker)) : rainbowTitle;
        titleView.setTitle(title);
        titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
        titleView.setLeftButtonListener(new DeviceBindStartCloseClickListener(DeviceBindStartActivity.this));

        findViewById(R.id.txt_usb_bind_no_hello).setOnClickListener(this);
        findViewById(R.id.btn_no_device).setOnClickListener(this);
        findViewById(R.id.btn_bind_by_otg_rainbow).setOnClickListener(this);
        findViewById(R.id.btn_bind_by_otg_traker).setOnClickListener(this);

        // For a tracker the Bluetooth button is hidden and never gets a click listener. Only the
        // else branch attaches one.
        if (deviceCategory == 1) {
            findViewById(R.id.btn_bind_by_bluetooth).setVisibility(View.GONE);
            findViewById(R.id.btn_bind_by_otg_rainbow).setVisibility(View.GONE);
            findViewById(R.id.btn_bind_by_otg_traker).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_bind_by_bluetooth).setOnClickListener(this);
            findViewById(R.id.btn_bind_by_otg_rainbow).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_bind_by_otg_traker).setVisibility(View.GONE);
        }

        String rainbowContent = getString(R.string.connect_by_usb_start_content_rainbow);
        String contentText = (deviceCategory == 1) ? getString(R.string.connect_by_usb_start_content_tracker) : rainbowContent;
        ((TextView) findViewById(R.id.txt_usb_bind_start_content)).setText(contentText);

        int guideRes = (deviceCategory == 1) ? R.drawable.ic_usb_bind_start_tracker : R.drawable.ic_usb_bind_start_rainbow;
        ((ImageView) findViewById(R.id.img_usb_bind_start_guide)).setImageResource(guideRes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.txt_usb_bind_no_hello:
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle(R.string.connect_by_usb_cant_activie_title);
            // Only category 0 gets the rainbow message; any other value, including 1, gets the
            // tracker message.
            if (deviceCategory == 0) {
                dialog.setMessage(R.string.connect_by_usb_cant_activie_msg_rainbow);
            } else {
                dialog.setMessage(R.string.connect_by_usb_cant_activie_msg_tracker);
            }
            dialog.setNeutralButton(R.string.connect_contact_customer_service, new DeviceBindStartCallClickListener(this, dialog));
            dialog.setNegativeButton(R.string.back, new DeviceBindStartDismissClickListener(this, dialog));
            dialog.show();
            break;
        case R.id.btn_no_device:
            // Any exception from launching either intent, such as no app handling the link, is
            // swallowed, and the click then does nothing.
            try {
                // If the checked package is installed, setPackage sends the link to that app.
                // Otherwise a plain VIEW intent lets the system pick a handler for the fallback
                // link.
                if (AppSettings.isAppInstalled("com.tmall.wireless", this)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://detail.tmall.com/item.htm?id=10000000000&user_id=1000000000");
                    intent.setData(content_url);
                    intent.setPackage("com.tmall.wireless");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
                    startActivity(intent);
                }
            } catch (Exception ex) {
            }
            break;
        case R.id.btn_bind_by_bluetooth:
            startBinding(R.id.btn_bind_by_bluetooth);
            break;
        case R.id.btn_bind_by_otg_traker:
        case R.id.btn_bind_by_otg_rainbow:
            // Both OTG buttons pass their own id; startBinding treats the two ids alike.
            startBinding(view.getId());
            break;
        }
    }

    public static void startOtgBinding(DeviceBindStartActivity activity) {
        // Always passes the rainbow OTG id, but the launched screen receives deviceCategory from
        // the field, so a tracker category still reaches UsbBindingActivity as 1.
        activity.startBinding(R.id.btn_bind_by_otg_rainbow);
    }

    private void startBinding(int viewId) {
        // Every bind path requires a network. Without one, only the network error toast
        // appears.
        if (!isNetworkAvailable()) {
            ToastUtil.showToast(this, R.string.error_network);
        } else if (viewId == R.id.btn_bind_by_otg_rainbow || viewId == R.id.btn_bind_by_otg_traker) {
            // With no device reported, the user stays on this screen, sees the USB notice, and a
            // stat is recorded with arguments (0, 1).
            if (!DeviceScanner.getInstance().isDeviceAvailable()) {
                AppSettings.showUsbUnavailableNotice(DeviceBindStartActivity.this);
                StatLogger.getInstance().startCollect(0, 1);
            } else {
                Intent intent = new Intent(DeviceBindStartActivity.this, UsbBindingActivity.class);
                intent.putExtra("device_category", deviceCategory);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the next screen
                // does not return here.
                finish();
            }
        } else {
            boolean bluetoothSupported = true;
            final boolean atLeastApi18 = DeviceUtils.isAtLeastApi18();
            final boolean samsungApi17 = DeviceUtils.isSamsungApi17();
            // Bluetooth is refused only when both checks fail. API 18 or higher passes, and so
            // does a true isSamsungApi17 on API 17.
            if (!atLeastApi18 && !samsungApi17) {
                bluetoothSupported = false;
            }

            if (bluetoothSupported) {
                Intent intent = new Intent(DeviceBindStartActivity.this, BluetoothBindStartActivity.class);
                intent.putExtra("device_category", deviceCategory);
                startActivity(intent);
                finish();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(DeviceBindStartActivity.this);
                dialog.setTitle(R.string.device_bind_faild_title);
                dialog.setMessage(R.string.device_bind_faild_text2);
                dialog.setPositiveButton(R.string.connect_by_usb, new DeviceBindStartConfirmClickListener(DeviceBindStartActivity.this, dialog));
                dialog.setNegativeButton(R.string.back, new DeviceBindStartCancelClickListener(DeviceBindStartActivity.this, dialog));
                dialog.show();
                // Records a stat with arguments (2, 1), after the dialog is shown, each time
                // Bluetooth binding is refused.
                StatLogger.getInstance().startCollect(2, 1);
            }
        }
    }
}

/*
 * First step of binding. It shows a scanning layout while the base class scans and ignores
 * individual devices. On openDevices it passes the same device category to the device list screen
 * and closes itself. The title text and back button are set up the same way as on the other bind
 * screens.
 */
package com.garvitor.ibody.ui.activity.connect;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.widget.title.CustomTitleView;

import unnamed.BluetoothBindStartCloseClickListener;

public class BluetoothBindStartActivity extends BluetoothBindAbstractActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bluetooth_bind_start);

        CustomTitleView customTitle = (CustomTitleView) findViewById(R.id.layout_common_title);
        String message = getString(R.string.connect_device_title,
                getString(R.string.device_category_rainbow));
        // Category 1 switches the title to the tracker name; other values keep the rainbow name.
        if (deviceCategory == 1) {
            message = getString(R.string.connect_device_title,
                    getString(R.string.device_category_tracker));
        }
        customTitle.setTitle(message);
        customTitle.setLeftButtonImage(R.drawable.btn_general_back_selector);

        customTitle
                .setLeftButtonListener(new BluetoothBindStartCloseClickListener(
                        BluetoothBindStartActivity.this));
    }

    @Override
    public final void openDevices() {
        Intent intent = new Intent(BluetoothBindStartActivity.this,
                BluetoothBindDevicesActivity.class);
        // The category is passed on under the same extra name the base class reads, so the list
        // screen does not see the -1 fallback.
        intent.putExtra("device_category", deviceCategory);
        startActivity(intent);
        // Finishing here removes this screen from the back stack, so back from the list screen
        // does not return to it.
        finish();
    }

    @Override
    public final void onDeviceFound(BluetoothDevice device) {
    }

    @Override
    public final void showScanning() {
        // showScanning and hideScanning only toggle this one layout, and the base class calls them
        // from startScan and stopScan.
        findViewById(R.id.layout_scaning).setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideScanning() {
        findViewById(R.id.layout_scaning).setVisibility(View.GONE);
    }
}

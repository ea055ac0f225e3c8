/*
 * Lists nearby devices during a scan and lets the user pick one to bind. The base class drives
 * scanning through onResume and onPause. showScanning clears the grid at each start, and
 * onDeviceFound adds only devices that pass both DeviceUtils checks. A tap stops scanning and then
 * opens one of two dialogs: a help dialog for the last grid position, or a confirmation dialog
 * whose continue button hands the chosen device to BindDeviceSelectClickListener.
 */
package com.garvitor.ibody.ui.activity.connect;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.Locale;

import unnamed.BindDeviceSelectClickListener;
import unnamed.BindDevicesCallClickListener;
import unnamed.BindDevicesCloseClickListener;
import unnamed.BindDevicesRetryClickListener;
import unnamed.BluetoothDeviceAdapter;
import unnamed.ConfirmDialog;
import unnamed.DeviceUtils;

public class BluetoothBindDevicesActivity extends
        BluetoothBindAbstractActivity implements AdapterView.OnItemClickListener {

    private BluetoothDeviceAdapter deviceAdapter;
    private GridView deviceGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bluetooth_bind_devices);

        CustomTitleView customTitle = (CustomTitleView) findViewById(R.id.layout_common_title);
        String message = getString(R.string.connect_device_title,
                getString(R.string.device_category_rainbow));
        if (deviceCategory == 1) {
            message = getString(R.string.connect_device_title,
                    getString(R.string.device_category_tracker));
        }
        customTitle.setTitle(message);
        customTitle.setLeftButtonImage(R.drawable.btn_general_back_selector);

        customTitle
                .setLeftButtonListener(new BindDevicesCloseClickListener(
                        BluetoothBindDevicesActivity.this));
        deviceGrid = (GridView) findViewById(R.id.list_device);
        deviceGrid
                .setOnItemClickListener(BluetoothBindDevicesActivity.this);
        // The adapter is created here, before onResume first calls startScan, because startScan
        // calls showScanning, which uses this adapter.
        deviceAdapter = new BluetoothDeviceAdapter(this);
        deviceGrid.setAdapter(deviceAdapter);
    }

    @Override
    public final void openDevices() {
    }

    @Override
    public final void onDeviceFound(BluetoothDevice device) {
        // A device is listed only when its name passes isIbodyName and matchesDeviceCode returns
        // false.
        boolean isSupportedName = DeviceUtils.isIbodyName(device.getName());
        boolean isDeviceCode = DeviceUtils.matchesDeviceCode(device);
        if (isSupportedName && !isDeviceCode) {
            deviceAdapter.addDevice(device);
            // The grid is refreshed after each addition so that devices appear as they are found.
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showScanning() {
        // Every scan start empties the list, so coming back to this screen rebuilds it from fresh
        // results.
        deviceAdapter.clear();
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public final void hideScanning() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos,
            long id) {
        // Scanning stops before either dialog opens, so the list no longer changes while the user
        // decides.
        stopScan();
        // The last position is treated as a fixed help entry rather than a device, and the
        // adapter's item there is never read.
        if (pos == deviceAdapter.getCount() - 1) {
            // 最后一项点击位置是 等同于把自己拿来刷
            ConfirmDialog mConfirmDialog = new ConfirmDialog(this);
            mConfirmDialog
                    .setTitle(R.string.connect_by_ble_scan_no_myself);
            mConfirmDialog
                    .setMessage(R.string.connect_by_ble_scan_no_myself_msg);
            mConfirmDialog.setPositiveButton(R.string.connect_ry_again,
                    new BindDevicesRetryClickListener(
                            BluetoothBindDevicesActivity.this,
                            mConfirmDialog));
            mConfirmDialog
                    .setNeutralButton(R.string.connect_contact_customer_service,
                            new BindDevicesCallClickListener(
                                    BluetoothBindDevicesActivity.this,
                                    mConfirmDialog));
            // Cancel gets no listener, and scanning stays stopped until the base class restarts it
            // on the next onResume.
            mConfirmDialog.setNegativeButton(R.string.cancel, null);
            mConfirmDialog.show();
        } else {
            final BluetoothDevice device = (BluetoothDevice) deviceAdapter
                    .getItem(pos);
            String deviceName = this
                    .getString(R.string.connect_type_rainbow);
            // The ibody test comes first because any name containing ibody also contains ibod. For
            // example, 'ibody A1' loses its spaces to become 'ibodyA1', splits on ibody into an
            // empty part and 'A1', and the message becomes the rainbow label plus ' A1'.
            if (device.getName().indexOf("ibody") >= 0) {
                deviceName += " "
                        + device.getName().replaceAll(" ", "")
                                .split("ibody")[1]
                                .toUpperCase(Locale.getDefault());
            } else if (device.getName().indexOf("ibod") >= 0) {
                // Here the third dash-separated part is used: 'ibod-x-y2' splits into ibod, x and
                // y2, giving the suffix 'Y2'. Names containing neither substring keep the plain
                // label.
                deviceName += " "
                        + device.getName().split("-")[2]
                                .toUpperCase(Locale.getDefault());
            }
            ConfirmDialog mConfirmDialog = new ConfirmDialog(this);
            mConfirmDialog.setTitle(R.string.device_confirm_bind_title);
            mConfirmDialog.setMessage(deviceName);
            // The chosen device is handed to the continue listener together with the dialog.
            mConfirmDialog.setPositiveButton(R.string.continues,
                    new BindDeviceSelectClickListener(
                            BluetoothBindDevicesActivity.this,
                            mConfirmDialog, device));
            mConfirmDialog.setNegativeButton(R.string.cancel, null);
            mConfirmDialog.show();
        }
    }
}

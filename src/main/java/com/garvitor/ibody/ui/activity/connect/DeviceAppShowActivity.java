/*
 * Lists the device apps for the current account, built locally from the stored device code rather
 * than from a server response. onCreate registers uiHandler with MessageCenter under id 28, and
 * onDestroy unregisters it. When no user is logged in, onCreate also posts message 3 to that
 * handler after 800 ms. onResume rebuilds the adapter data every time the screen returns to the
 * foreground, so changes to the stored code show up without restarting the screen.
 */
package com.garvitor.ibody.ui.activity.connect;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.device.Device;
import com.garvitor.ibody.model.device.DeviceApp;
import com.garvitor.ibody.model.device.dto.MyDeviceAppListResp;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.ui.adapter.connect.ConnectTypeListAdapter;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.AppShowCloseClickListener;
import unnamed.AppShowHandler;
import unnamed.DeviceUtils;
import unnamed.MessageCenter;

public class DeviceAppShowActivity extends SportsBaseActivity {
    private ListView connectTypeList;
    private ConnectTypeListAdapter adapter;

    /**
     * Created when the activity is constructed, so it exists before onCreate registers it and
     * posts the delayed message to it.
     */
    private Handler uiHandler = new AppShowHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageCenter.register(28, uiHandler);
        setContentView(R.layout.layout_device_app_show);
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitle(R.string.connect_title);
        titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
        titleView.setLeftButtonListener(new AppShowCloseClickListener(this));
        connectTypeList = (ListView) findViewById(R.id.listview_connect_type);
        adapter = new ConnectTypeListAdapter(this);
        connectTypeList.setAdapter(adapter);

        if (!SportApplication.isLoggedIn()) {
            // The delay is 800 ms. onDestroy removes message 3, so the message is not delivered if
            // the screen closes within that window.
            uiHandler.sendEmptyMessageDelayed(3, 800);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyDeviceAppListResp respDto = new MyDeviceAppListResp();

        // Build the list from the locally stored device code
        String deviceCode = AccountManager.getInstance().getDeviceCode();
        // A code matching isCode0101 yields type "000100011", and one matching isCode0102 yields
        // "000100012", each as a one-entry list holding that code. For any other code, including
        // null, neither field is assigned here, so the adapter gets the response exactly as
        // constructed.
        if (DeviceUtils.isCode0101(deviceCode)) {
            respDto.defaultDeviceAppType = "000100011";
            respDto.deviceAppList = new ArrayList<DeviceApp>();
            DeviceApp tmpDeviceApp = new DeviceApp();
            tmpDeviceApp.deviceAppType = "000100011";
            Device tmpDevice = new Device();
            tmpDevice.deviceCode = deviceCode;
            tmpDeviceApp.device = tmpDevice;
            respDto.deviceAppList.add(tmpDeviceApp);
        } else if (DeviceUtils.isCode0102(deviceCode)) {
            respDto.defaultDeviceAppType = "000100012";
            respDto.deviceAppList = new ArrayList<DeviceApp>();
            DeviceApp tmpDeviceApp = new DeviceApp();
            tmpDeviceApp.deviceAppType = "000100012";
            Device tmpDevice = new Device();
            tmpDevice.deviceCode = deviceCode;
            tmpDeviceApp.device = tmpDevice;
            respDto.deviceAppList.add(tmpDeviceApp);
        }

        // notifyDataSetChanged must follow setData so the ListView redraws with the rebuilt list.
        adapter.setData(respDto);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Otherwise MessageCenter would keep delivering
        // to a handler of a destroyed activity.
        MessageCenter.unregister(28, uiHandler);
        uiHandler.removeMessages(3);
    }
}

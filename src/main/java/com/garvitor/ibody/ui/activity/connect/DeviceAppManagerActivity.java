/*
 * Shows one bound device app, passed in through the launching intent, and lets the user unbind it.
 * onCreate reads the serialized entity under the key "devie_app_entity" and finishes at once if it
 * is absent. The pedometer row is filled only when the entity carries a device code. Pressing
 * unbind first checks the network, then opens a confirm dialog whose confirm listener is built
 * with this activity. handleEntity is the public entry that hands an entity to runInBackground
 * wrapped in an AppUnbindRunnable.
 */
package com.garvitor.ibody.ui.activity.connect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.ui.adapter.connect.ConnectTypeListAdapter;
import com.garvitor.ibody.widget.title.CustomTitleView;

import unnamed.AppManagerCloseClickListener;
import unnamed.AppManagerConfirmClickListener;
import unnamed.AppManagerDismissClickListener;
import unnamed.AppUnbindRunnable;
import unnamed.CommandChecksum;
import unnamed.ConfirmDialog;
import unnamed.DeviceIconHelper;
import unnamed.ToastUtil;
import unnamed.GattUuids;

public class DeviceAppManagerActivity extends SportsBaseActivity implements View.OnClickListener {
    /**
     * Singleton fetched as the last step of onCreate, after the views are set up.
     */
    private CommandChecksum connectManager;
    private ConnectTypeListAdapter.DeviceAppEntity deviceAppEntity;

    private View pedometerLayout;
    private ImageView pedometerIcon;
    private TextView nameText;
    private TextView addressText;

    /**
     * Static accessor that lets code outside this class read the private entity. It returns null
     * before onCreate stores it, or when onCreate finished early because the extra was missing.
     */
    public static ConnectTypeListAdapter.DeviceAppEntity getDeviceAppEntity(DeviceAppManagerActivity activity) {
        return activity.deviceAppEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must put the entity under exactly this key, spelling included, or the screen
        // closes immediately.
        if (getIntent() != null && getIntent().getSerializableExtra("devie_app_entity") != null) {
            deviceAppEntity = (ConnectTypeListAdapter.DeviceAppEntity) getIntent().getSerializableExtra("devie_app_entity");
        } else {
            // The return matters: without it onCreate would go on to read
            // deviceAppEntity.deviceCode on a null entity.
            finish();
            return;
        }
        setContentView(R.layout.layout_device_app_manager);
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitle(R.string.device_view_title);
        titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
        titleView.setLeftButtonListener(new AppManagerCloseClickListener(DeviceAppManagerActivity.this));

        findViewById(R.id.btn_unbind).setOnClickListener(this);
        pedometerLayout = findViewById(R.id.layout_pedometer);

        // A null or empty device code hides the row. The three row views are looked up only in
        // this branch, so they stay null when the row is hidden.
        if (!TextUtils.isEmpty(deviceAppEntity.deviceCode)) {
            pedometerLayout.setVisibility(View.VISIBLE);
            pedometerIcon = (ImageView) findViewById(R.id.img_pedometer_icon);
            nameText = (TextView) findViewById(R.id.txt_name);
            addressText = (TextView) findViewById(R.id.txt_address);
            DeviceIconHelper.setTrackerIcon(pedometerIcon, deviceAppEntity.deviceCode);
            addressText.setText(deviceAppEntity.deviceCode);
            // The entity's code must be a key in CONNECT_TYPE_STRINGS. The mapped value is used
            // as a string resource id.
            nameText.setText(GattUuids.CONNECT_TYPE_STRINGS.get(deviceAppEntity.code).intValue());
        } else {
            pedometerLayout.setVisibility(View.GONE);
        }

        connectManager = CommandChecksum.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_unbind:
            // Unbinding requires a network. Without one, only the network error toast
            // appears and no dialog opens.
            if (!isNetworkAvailable()) {
                ToastUtil.showToast(this, R.string.error_network);
            } else {
                // Both button listeners get the activity and the dialog instance, so each can act
                // on this particular dialog.
                ConfirmDialog dialog = new ConfirmDialog(DeviceAppManagerActivity.this);
                dialog.setTitle(R.string.dialog_alert_title);
                dialog.setMessage(R.string.connect_unbind_confirmation);
                dialog.setPositiveButton(R.string.confirm, new AppManagerConfirmClickListener(DeviceAppManagerActivity.this, dialog));
                dialog.setNegativeButton(R.string.cancel, new AppManagerDismissClickListener(DeviceAppManagerActivity.this, dialog));
                dialog.show();
            }
            break;
        }
    }

    /**
     * The entity is handed over unchanged; the unbind work itself runs in AppUnbindRunnable off
     * the calling thread through runInBackground.
     */
    public final void handleEntity(ConnectTypeListAdapter.DeviceAppEntity entity) {
        runInBackground(new AppUnbindRunnable(this, entity));
    }
}

/*
 * Background job that unbinds a device from the user's account. It resolves the device id, sends
 * the unbind request, reloads the user's info and then dismisses progress and finishes the manager
 * screen. If any step throws, it dismisses progress and shows an unbind-failure toast instead, and
 * the screen stays open.
 */
package unnamed;

import android.text.TextUtils;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.device.dto.UnBindDeviceReq;
import com.garvitor.ibody.ui.activity.connect.DeviceAppManagerActivity;
import com.garvitor.ibody.ui.adapter.connect.ConnectTypeListAdapter;

public final class AppUnbindRunnable implements Runnable {
    final DeviceAppManagerActivity activity;
    private final ConnectTypeListAdapter.DeviceAppEntity deviceEntity;

    public AppUnbindRunnable(DeviceAppManagerActivity deviceAppManagerActivity, ConnectTypeListAdapter.DeviceAppEntity deviceAppEntity) {
        this.activity = deviceAppManagerActivity;
        this.deviceEntity = deviceAppEntity;
    }

    @Override
    public final void run() {
        try {
            String str = this.deviceEntity.deviceId;
            if (TextUtils.isEmpty(str)) {
                // no id stored on the entity, look it up first
                CommandChecksum.getInstance();
                // If this lookup returns null, reading deviceid throws and the catch block below
                // reports the failure.
                str = CommandChecksum.getDeviceByCode(this.deviceEntity.deviceCode).deviceid;
            }
            UnBindDeviceReq unBindDeviceReq = new UnBindDeviceReq();
            unBindDeviceReq.deviceID = str;
            CommandChecksum.getInstance();
            CommandChecksum.unBindDevice(unBindDeviceReq);
            // Reached only when the unbind call returns without throwing, so a failed unbind never
            // reloads user info or closes the screen.
            UserSyncManager.getInstance().loadUserInfo();
            this.activity.dismissProgress();
            this.activity.finish();
        } catch (Exception e) {
            this.activity.dismissProgress();
            // Toasts must be shown on the UI thread, and this runnable may run on another thread.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(activity, R.string.connect_unbind_fail);
                }
            });
        }
    }
}

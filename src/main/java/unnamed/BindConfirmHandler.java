/*
 * Turns bind-progress codes into UI on the bind confirm screen, running on the handler's looper.
 * Code 32 hides progress and shows a knock-the-target toast, 33 shows a progress message about
 * initialising data, 113 opens the bind result screen with the bind details, 114 shows a network
 * error toast, and 161 shows the activity's no-knock dialog. Other codes do nothing. Of these
 * cases, only 113 with a non-null payload leaves this screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.connect.BluetoothBindConfirmActivity;
import com.garvitor.ibody.ui.activity.connect.DeviceBindResultActivity;

public final class BindConfirmHandler extends Handler {
    final BluetoothBindConfirmActivity activity;

    public BindConfirmHandler(BluetoothBindConfirmActivity bluetoothBindConfirmActivity) {
        this.activity = bluetoothBindConfirmActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 32:
                this.activity.dismissProgress();
                ToastUtil.showToast(this.activity, R.string.device_knock_bind_target);
                return;
            case 33:
                this.activity.showProgressWithMessage(this.activity.getString(R.string.device_finded_init_data));
                return;
            case 113:
                this.activity.dismissProgress();
                // A 113 message without a payload only hides the progress, and the user stays on
                // this screen.
                if (message.obj != null) {
                    // Runs before finish below, which is what leads to this activity's onDestroy.
                    BluetoothBindConfirmActivity.disableReleaseOnDestroy(this.activity);
                    BindResultInfo bindResultInfo = (BindResultInfo) message.obj;
                    // The extra keys here must match what the result screen reads. connect_type is
                    // set to 0 here, while BindResultRefreshRunnable takes its USB branch only
                    // when the result screen's connect type is 1.
                    Intent intent = new Intent(this.activity, DeviceBindResultActivity.class);
                    intent.putExtra("device_category", BluetoothBindConfirmActivity.getDeviceCategory(this.activity));
                    intent.putExtra("device_code", bindResultInfo.deviceCode);
                    intent.putExtra("device_capacity", bindResultInfo.capacity);
                    intent.putExtra("has_old_data", bindResultInfo.hasDetailData);
                    intent.putExtra("is_first_bind", bindResultInfo.isFirstTime);
                    intent.putExtra("connect_type", 0);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                    return;
                }
                return;
            case 114:
                // Bound, but the account could not be reloaded.
                this.activity.dismissProgress();
                ToastUtil.showToast(this.activity, R.string.error_network);
                return;
            case 161:
                this.activity.dismissProgress();
                BluetoothBindConfirmActivity.showNoKnockmeDialogFor(this.activity);
                return;
            default:
                return;
        }
    }
}

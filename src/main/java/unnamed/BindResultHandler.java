/*
 * Drives the old-data deletion steps on the bind result screen, running on the handler's looper.
 * Code 0 asks whether to delete old data, code 1 shows a deleting progress and starts the device
 * thread, and code 2 hides the progress, shows a success toast and sets the unbind flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.connect.DeviceBindResultActivity;

public final class BindResultHandler extends Handler {
    final DeviceBindResultActivity activity;

    public BindResultHandler(DeviceBindResultActivity deviceBindResultActivity) {
        this.activity = deviceBindResultActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                DeviceBindResultActivity.showDeleteOldDataDialog(this.activity);
                return;
            case 1:
                this.activity.showProgressWithMessage(this.activity.getString(R.string.device_delete_pedometer_data));
                DeviceBindResultActivity.startDeviceThread(this.activity);
                return;
            case 2:
                this.activity.dismissProgress();
                ToastUtil.showToast(this.activity, R.string.device_delete_pedometer_ok);
                // The flag is set only here, after a delete has finished;
                // BindResultRetryClickListener sets it back to false.
                DeviceBindResultActivity.setShouldUnbind(this.activity, true);
                return;
            default:
                return;
        }
    }
}

/*
 * Turns message codes into progress and login UI on the app show screen, running on the handler's
 * looper. Code 0 shows a waiting progress message, codes 1 and 2 hide it, and code 3 opens a
 * dialog asking the user to log in before binding.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.connect.DeviceAppShowActivity;

public final class AppShowHandler extends Handler {
    final DeviceAppShowActivity activity;

    public AppShowHandler(DeviceAppShowActivity deviceAppShowActivity) {
        this.activity = deviceAppShowActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.activity.showProgressWithMessage(this.activity.getString(R.string.group_search_waiting));
                return;
            case 1:
                Object obj = message.obj;
                this.activity.dismissProgress();
                return;
            case 2:
                this.activity.dismissProgress();
                return;
            case 3:
                this.activity.showLoginDialog(this.activity.getString(R.string.device_you_must_login_before_bind));
                return;
            // Any other code is dropped without effect, so a new code needs its own case here.
            default:
                return;
        }
    }
}

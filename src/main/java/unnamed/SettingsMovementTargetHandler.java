/*
 * Handles messages for the movement target screen. Message 0 hides progress, sends a MessageCenter
 * event and finishes. Message 1 turns a numeric string into a displayed target. Messages 2 and 3
 * show progress, or hide it with a failure toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.user.SettingsMovementTargetActivity;

public final class SettingsMovementTargetHandler extends Handler {

    final SettingsMovementTargetActivity activity;

    public SettingsMovementTargetHandler(SettingsMovementTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                activity.dismissProgress();
                MessageCenter.send(0, 2, null);
                activity.finish();
                break;
            }
            case 1: {
                // The value stays 0 when msg.obj cannot be parsed as a float, so the display then
                // shows 0.
                float value = 0;
                try {
                    value = Float.valueOf((String) msg.obj);
                } catch (NumberFormatException e) {
                    SettingsMovementTargetActivity.getTag();
                }
                // For example, "12345" becomes 1234.5, then 1234 after the int cast; 1234 % 100 is
                // 34, so the target becomes 1234 + 100 - 34 = 1300. Exact multiples such as 1200
                // are kept, and negative values keep their value because Java's remainder is then
                // not positive.
                int target = (int) (value / 10);
                // round up to the next multiple of 100
                if (target % 100 > 0) {
                    target = target + 100 - (target % 100);
                }
                SettingsMovementTargetActivity.refreshDisplay(activity, target);
                break;
            }
            case 2: {
                activity.showProgress();
                break;
            }
            case 3: {
                activity.dismissProgress();
                ToastUtil.showToast(activity, R.string.info_modify_failed);
                break;
            }
            default:
                break;
        }
        super.handleMessage(msg);
    }

}

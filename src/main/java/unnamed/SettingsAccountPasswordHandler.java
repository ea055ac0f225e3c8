/*
 * Handles results for SettingsAccountPasswordActivity on the handler's thread. Message 0 marks
 * success: it toasts, hides progress and finishes the screen. Any what other than 0 or 1 is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.user.SettingsAccountPasswordActivity;

public final class SettingsAccountPasswordHandler extends Handler {

    final SettingsAccountPasswordActivity activity;

    public SettingsAccountPasswordHandler(SettingsAccountPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what) {
            case 0:
                ToastUtil.showToast(activity, R.string.settings_account_modify_password_success);
                activity.dismissProgress();
                activity.finish();
                break;
            // Message 1 hides progress and toasts msg.obj, which must be a CharSequence; a null
            // obj only hides progress.
            case 1:
                activity.dismissProgress();
                if (message.obj != null) {
                    ToastUtil.showToast(activity, (CharSequence) message.obj);
                }
                break;
        }
    }

}

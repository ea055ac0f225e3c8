/*
 * Handles results for VerificationCodeActivity. Message 0 leaves the screen for a target chosen by
 * the activity's intent type. Message 2 toasts an error object, message 3 confirms a resent code,
 * and message 4 opens the default password dialog. Every branch that handles a message hides
 * progress first.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.user.SettingsAccountActivity;
import com.garvitor.ibody.ui.activity.user.VerificationCodeActivity;

public final class VerificationCodeHandler extends Handler {

    final VerificationCodeActivity activity;

    public VerificationCodeHandler(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                activity.dismissProgress();

                Intent intent = new Intent();
                // A REGISTER type leads to MainActivity and calls onRegisterSuccess. A
                // SETTINGS_ACCOUNT type, as set by VerificationPhoneHandler for both settings
                // flows, returns to SettingsAccountActivity.
                if ("INTENT_TYPE_REGISTER".equals(activity.getIntent().getType())) {
                    intent.setClass(activity, MainActivity.class);
                    VerificationCodeActivity.onRegisterSuccess();
                } else if ("INTENT_TYPE_SETTINGS_ACCOUNT".equals(activity.getIntent().getType())) {
                    intent.setClass(activity, SettingsAccountActivity.class);
                }
                activity.startActivity(intent);
                activity.finish();
                break;
            case 2:
                activity.dismissProgress();
                if (msg.obj != null) {
                    ToastUtil.showToast(activity, (CharSequence) msg.obj);
                }
                break;
            case 3:
                activity.dismissProgress();
                ToastUtil.showToast(activity, R.string.verification_code_retried);
                break;
            // Sent by both the check and login tasks when the account needs its default password
            // changed.
            case 4:
                activity.dismissProgress();
                VerificationCodeActivity.showDefaultPasswordDialog(activity);
                break;
        }
    }

}

/*
 * Turns results from the phone tasks into screen actions for VerificationPhoneActivity. Message 0
 * opens VerificationCodeActivity for the typed number and finishes this screen. Message 1 hides
 * progress and toasts the error object. Every other what, such as 2 to 7 from
 * VerificationPhoneCheckTask, goes to showPhoneDialog.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.ui.activity.user.VerificationCodeActivity;
import com.garvitor.ibody.ui.activity.user.VerificationPhoneActivity;

public final class VerificationPhoneHandler extends Handler {

    final VerificationPhoneActivity activity;

    public VerificationPhoneHandler(VerificationPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The account is read from phoneEdit when the message is handled, not when the task posted
        // it.
        final String account = activity.phoneEdit.getText().toString();
        switch (msg.what) {
            case 0: { // show verification code window
                Intent intent = new Intent(activity, VerificationCodeActivity.class);
                intent.putExtra("INTENT_EXTRA_ACCOUNT", account);
                // Both settings flows collapse to one type so VerificationCodeHandler can return
                // to SettingsAccountActivity; other types leave the new intent's type unset.
                if ("INTENT_TYPE_SETTINGS_ACCOUNT".equals(activity.getIntent().getType())
                        || "INTENT_TYPE_SETTINGS_ACCOUNT_CHANGEPHONE"
                                .equals(activity.getIntent().getType())) {
                    intent.setType("INTENT_TYPE_SETTINGS_ACCOUNT");
                }
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 1: { // show exception
                activity.dismissProgress();
                if (msg.obj != null) {
                    ToastUtil.showToast(activity, (CharSequence) msg.obj);
                }
                break;
            }
            // The what value is passed through, so showPhoneDialog receives codes 2 to 7 unchanged
            // along with the account.
            default: {
                activity.dismissProgress();
                VerificationPhoneActivity.showPhoneDialog(activity, msg.what, account);
                break;
            }
        }
    }

}

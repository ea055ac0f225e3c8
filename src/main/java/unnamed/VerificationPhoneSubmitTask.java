/*
 * Rechecks the typed phone number, then sends it a verification code. Unlike
 * VerificationPhoneCheckTask, it does no login or registration branching.
 */
package unnamed;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.user.VerificationPhoneActivity;

public final class VerificationPhoneSubmitTask implements Runnable {

    final VerificationPhoneActivity activity;

    VerificationPhoneSubmitTask(VerificationPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final String phone = activity.phoneEdit.getText().toString();
        if (!DataUtils.isPhoneNumber(phone)) {
            activity.showMessage(ToastUtil.getMessage(
                    activity, R.string.verification_phone_error));
            return;
        }

        // Only a successful send posts message 0, which opens the code screen. An exception only
        // shows its message.
        try {
            new AccountManager();
            AccountManager.sendVerfCode2(phone);
            activity.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            activity.showMessage(ToastUtil.getMessage(activity, e));
        }
    }

}

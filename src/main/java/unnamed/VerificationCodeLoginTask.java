/*
 * Registers the displayed account with a password and the typed verification code through
 * AccountManager.register2. The password comes from the INTENT_EXTRA_PASSWORD extra, or a fixed
 * literal when that extra is null or empty. After a successful registration the task posts 4 for
 * the literal case and 0 otherwise.
 */
package unnamed;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.ui.activity.user.VerificationCodeActivity;

public final class VerificationCodeLoginTask implements Runnable {

    final VerificationCodeActivity activity;

    public VerificationCodeLoginTask(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final String account = activity.accountView.getText().toString();
        String password = activity.getIntent().getStringExtra("INTENT_EXTRA_PASSWORD");
        boolean isDefaultPassword = false;
        // The fallback literal must stay equal to the one VerificationCodeOldPasswordListener
        // passes as the old password.
        if (DataUtils.isEmpty(password)) {
            isDefaultPassword = true;
            password = "123456";
        }
        final String code = activity.codeEdit.getText().toString();
        if (!DeviceUtils.isVerificationCode(code)) {
            activity.showMessage(ToastUtil.getMessage(
                    activity, R.string.verification_code_input_error));
            return;
        }

        User user = null;
        try {
            user = new AccountManager().register2(account, password, code);
        } catch (Exception e) {
            activity.showMessage(ToastUtil.getMessage(activity, e));

        }

        // A thrown exception leaves user null, so the error message is shown and no handler
        // message is sent.
        if (user != null) {
            if (isDefaultPassword) {
                VerificationCodeActivity.getHandler(activity).sendEmptyMessage(4);
            } else {
                VerificationCodeActivity.getHandler(activity).sendEmptyMessage(0);
            }
        }
    }

}

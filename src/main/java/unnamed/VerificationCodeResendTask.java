/*
 * Requests a new verification code for the account in accountView and posts message 3, which
 * VerificationCodeHandler answers with a toast; a failure only shows a message.
 */
package unnamed;

import com.garvitor.ibody.ui.activity.user.VerificationCodeActivity;

public final class VerificationCodeResendTask implements Runnable {
    final VerificationCodeActivity activity;

    VerificationCodeResendTask(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String account = activity.accountView.getText().toString();
        try {
            new AccountManager();
            AccountManager.sendVerfCode2(account);
            VerificationCodeActivity.getHandler(activity).sendEmptyMessage(3);
        } catch (Exception e) {
            activity.showMessage(ToastUtil.getMessage(activity, e));
        }
    }
}

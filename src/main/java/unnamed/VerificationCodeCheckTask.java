/*
 * Checks the typed verification code and binds it to the displayed account through
 * AccountManager.bindAccount2. A malformed code or a thrown exception shows a message and sends
 * nothing to the activity's handler. A returned user leads to message 4 or 0, chosen by
 * SportApplication.isReady.
 */
package unnamed;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.ui.activity.user.VerificationCodeActivity;

public final class VerificationCodeCheckTask implements Runnable {

    final VerificationCodeActivity activity;

    public VerificationCodeCheckTask(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final String account = activity.accountView.getText().toString();
        final String code = activity.codeEdit.getText().toString();
        if (!DeviceUtils.isVerificationCode(code)) {
            activity.showMessage(ToastUtil.getMessage(
                    activity, R.string.verification_code_input_error));
            return;
        }

        User user = null;
        try {
            user = new AccountManager().bindAccount2(account, code);
        } catch (Exception e) {
            activity.showMessage(ToastUtil.getMessage(activity, e));
        }

        // When bindAccount2 throws, user stays null, so only the error message is shown.
        // VerificationCodeHandler answers 4 with the default password dialog and 0 with a screen
        // change chosen by the intent type.
        if (user != null) {
            if (SportApplication.isReady()) {
                VerificationCodeActivity.getHandler(activity).sendEmptyMessage(4);
            } else {
                VerificationCodeActivity.getHandler(activity).sendEmptyMessage(0);
            }
        }
    }
}

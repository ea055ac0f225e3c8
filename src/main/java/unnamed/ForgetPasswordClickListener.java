/*
 * Checks the typed account on the UI thread, then sends the reset request in the background.
 * Success and each caught failure end in a message on the login screen.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.ui.activity.LoginActivity;

/**
 * "Forgot password": asks the server to send a new password to the phone number or e-mail
 * address typed as the account.
 */
public final class ForgetPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public ForgetPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String account = activity.usernameEdit.getText().toString().trim();
        // An account that is neither a phone number nor an e-mail address is rejected before any
        // progress is shown or any request is made. For example, "abc" fails both checks and gets
        // the account error.
        if (!DataUtils.isPhoneNumber(account) && !DataUtils.isEmail(account)) {
            activity.showMessage(ToastUtil.getMessage(activity, R.string.login_account_error));
            return;
        }
        activity.showProgress();
        // The request runs through the screen's background runner; account is final so the
        // Runnable can capture it.
        activity.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    AccountManager.forgetPassword2(account);
                    activity.showMessage(ToastUtil.getMessage(activity, R.string.login_forget_password_sent));
                } catch (ExecWithErrorCode e) {
                    activity.showMessage(ToastUtil.getMessage(activity, e));
                } catch (RuntimeException e) {
                    activity.showMessage(ToastUtil.getMessage(activity, e));
                }
            }
        });
    }
}

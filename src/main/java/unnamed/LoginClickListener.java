/*
 * Serves both the login and register screens, and the constructor used decides the branch, since
 * only one of the two fields is set. On the login screen it checks the fields and the network on
 * the UI thread, then shows progress and runs the login in the background. On success it sends
 * message 2 to the login screen's handler, which closes the screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.ui.activity.LoginActivity;
import com.garvitor.ibody.ui.activity.RegisterActivity;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

/**
 * "Log in": on the login screen it logs in with the account and password typed; on the register
 * screen it switches to the login screen with the account typed there.
 */
public final class LoginClickListener implements View.OnClickListener {
    private final LoginActivity login;
    private final RegisterActivity register;

    public LoginClickListener(LoginActivity activity) {
        this.login = activity;
        this.register = null;
    }

    public LoginClickListener(RegisterActivity activity) {
        this.login = null;
        this.register = activity;
    }

    @Override
    public void onClick(View v) {
        if (register != null) {
            // The account is passed as typed here, without the trim the login branch applies.
            openLogin(register, register.usernameEdit.getText().toString());
            return;
        }
        // Surrounding spaces are trimmed from the account, but the password is taken exactly as
        // typed.
        final String account = login.usernameEdit.getText().toString().trim();
        final String password = login.passwordEdit.getText().toString();
        if (DataUtils.isEmpty(account) || DataUtils.isEmpty(password)) {
            login.showMessage(ToastUtil.getMessage(login, R.string.login_account_error));
            return;
        }
        // Checked before the progress is shown, so an offline tap gives a message at once rather
        // than a spinner.
        if (!SportsBaseActivity.isNetworkAvailable()) {
            login.showMessage(ToastUtil.getMessage(login, R.string.error_network));
            return;
        }
        login.showProgress();
        login.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the UI thread; if it throws ExecWithErrorCode or a runtime
                    // exception, that becomes a message and message 2 is not sent.
                    AccountManager.getInstance().login2(account, password);
                    LoginActivity.getHandler(login).sendEmptyMessage(2);
                } catch (ExecWithErrorCode e) {
                    login.showMessage(ToastUtil.getMessage(login, e));
                } catch (RuntimeException e) {
                    login.showMessage(ToastUtil.getMessage(login, e));
                }
            }
        });
    }

    /** Opens the login screen with the account, closing the register screen. */
    static void openLogin(RegisterActivity activity, String account) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("INTENT_EXTRA_ACCOUNT", account);
        // Carries over the register screen's after-success choice, so the login screen still knows
        // whether to open the main screen.
        intent.putExtra("INTENT_EXTRA_SUCCESS_TO_HOME", RegisterActivity.isSuccessToHome(activity));
        activity.startActivity(intent);
        // Finishing here takes the register screen off the stack, so it is not left behind the
        // login screen.
        activity.finish();
    }
}

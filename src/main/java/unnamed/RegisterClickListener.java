package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.ui.activity.LoginActivity;
import com.garvitor.ibody.ui.activity.RegisterActivity;

/**
 * "Register": on the login screen it opens the register screen; on the register screen it checks
 * the account with the server. A free e-mail address is registered at once; for a phone number,
 * or an address already taken, the screen asks what to do next (RegisterHandler 0, 1, 3).
 */
public final class RegisterClickListener implements View.OnClickListener {
    private final LoginActivity login;
    private final RegisterActivity register;

    public RegisterClickListener(LoginActivity activity) {
        this.login = activity;
        this.register = null;
    }

    public RegisterClickListener(RegisterActivity activity) {
        this.login = null;
        this.register = activity;
    }

    @Override
    public void onClick(View v) {
        if (login != null) {
            openRegister(login);
            return;
        }
        final String account = register.usernameEdit.getText().toString().trim();
        final String password = register.passwordEdit.getText().toString();
        if (!RegisterActivity.validateInput(register, account, password)) {
            return;
        }
        register.showProgress();
        register.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean registered = AccountManager.isAccountRegistered(account);
                    if (DataUtils.isPhoneNumber(account)) {
                        RegisterActivity.getHandler(register).sendEmptyMessage(registered ? 1 : 0);
                    } else if (registered) {
                        RegisterActivity.getHandler(register).sendEmptyMessage(3);
                    } else {
                        AccountManager.getInstance().register2(account, password, null);
                        RegisterActivity.getHandler(register).sendEmptyMessage(2);
                    }
                } catch (ExecWithErrorCode e) {
                    register.showMessage(ToastUtil.getMessage(register, e));
                } catch (RuntimeException e) {
                    register.showMessage(ToastUtil.getMessage(register, e));
                }
            }
        });
    }

    /** Opens the register screen with the account typed on the login screen. */
    static void openRegister(LoginActivity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("username", activity.usernameEdit.getText().toString());
        intent.putExtra("INTENT_EXTRA_SUCCESS_TO_HOME", LoginActivity.isSuccessToHome(activity));
        activity.startActivity(intent);
    }
}

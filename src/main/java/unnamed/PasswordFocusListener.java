/*
 * Restyles the password field on each focus change, on either the login or the register screen: it
 * picks the focused or plain icon and underline colour, then hands them to that screen's own
 * static style helper.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.LoginActivity;
import com.garvitor.ibody.ui.activity.RegisterActivity;

/**
 * Highlights the password field and its underline while it has the focus, on the login or the
 * register screen.
 */
public final class PasswordFocusListener implements View.OnFocusChangeListener {
    /**
     * Each constructor sets one of login and register and leaves the other null; onFocusChange
     * tests login first and otherwise uses register.
     */
    private final LoginActivity login;
    private final RegisterActivity register;

    public PasswordFocusListener(LoginActivity activity) {
        this.login = activity;
        this.register = null;
    }

    public PasswordFocusListener(RegisterActivity activity) {
        this.login = null;
        this.register = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int icon = hasFocus ? R.drawable.ic_login_password_focused : R.drawable.ic_login_password;
        int line = hasFocus ? R.color.line_main_blue_diliver_color : R.color.line_main_diliver_color;
        if (login != null) {
            LoginActivity.applyFieldStyle(login, login.passwordEdit, icon, login.passwordUnderline, line);
        } else {
            RegisterActivity.applyInputStyle(register, register.passwordEdit, icon, register.passwordUnderline, line);
        }
    }
}

/*
 * Swaps the username field's icon and underline colour between a focused and an unfocused look
 * whenever focus changes, on whichever of the login or register screens built the listener.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.LoginActivity;
import com.garvitor.ibody.ui.activity.RegisterActivity;

/**
 * Highlights the username field and its underline while it has the focus, on the login or the
 * register screen.
 */
public final class UsernameFocusListener implements View.OnFocusChangeListener {
    /**
     * Each constructor sets exactly one of these two fields, so onFocusChange picks the screen by
     * which one is non-null.
     */
    private final LoginActivity login;
    private final RegisterActivity register;

    public UsernameFocusListener(LoginActivity activity) {
        this.login = activity;
        this.register = null;
    }

    public UsernameFocusListener(RegisterActivity activity) {
        this.login = null;
        this.register = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both resource ids come from hasFocus before the screen is chosen, so the two screens get
        // the same pair of looks.
        int icon = hasFocus ? R.drawable.ic_login_username_focused : R.drawable.ic_login_username;
        int line = hasFocus ? R.color.line_main_blue_diliver_color : R.color.line_main_diliver_color;
        if (login != null) {
            LoginActivity.applyFieldStyle(login, login.usernameEdit, icon, login.usernameUnderline, line);
        } else {
            RegisterActivity.applyInputStyle(register, register.usernameEdit, icon, register.usernameUnderline, line);
        }
    }
}

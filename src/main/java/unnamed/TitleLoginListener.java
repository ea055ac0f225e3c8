package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.RegisterActivity;

/**
 * "Log in" in the register screen's title: switches to the login screen.
 */
public final class TitleLoginListener implements View.OnClickListener {
    final RegisterActivity activity;

    public TitleLoginListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginClickListener.openLogin(activity, activity.usernameEdit.getText().toString());
    }
}

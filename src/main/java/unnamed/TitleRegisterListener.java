package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.LoginActivity;

/**
 * "Register" in the login screen's title: opens the register screen.
 */
public final class TitleRegisterListener implements View.OnClickListener {
    final LoginActivity activity;

    public TitleRegisterListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RegisterClickListener.openRegister(activity);
    }
}

package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.RegisterActivity;

/**
 * "Log in" for an account that is already registered: switches to the login screen with it.
 */
public final class PhoneLoginListener implements View.OnClickListener {
    final RegisterActivity activity;
    final ConfirmDialog dialog;

    public PhoneLoginListener(RegisterActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        LoginClickListener.openLogin(activity, activity.usernameEdit.getText().toString().trim());
    }
}

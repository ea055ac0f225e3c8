package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.ui.activity.LoginActivity;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

/**
 * "Log in" in the dialog that asks for an account: opens the login screen.
 */
public final class LoginDialogLoginListener implements View.OnClickListener {
    final SportsBaseActivity activity;
    final ConfirmDialog dialog;

    public LoginDialogLoginListener(SportsBaseActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}

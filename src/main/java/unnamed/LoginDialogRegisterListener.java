/*
 * Dismisses the account dialog before it starts the register screen from the activity that showed
 * the dialog, so the dialog is gone when the user comes back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.ui.activity.RegisterActivity;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

/**
 * "Register" in the dialog that asks for an account: opens the register screen.
 */
public final class LoginDialogRegisterListener implements View.OnClickListener {
    final SportsBaseActivity activity;
    final ConfirmDialog dialog;

    public LoginDialogRegisterListener(SportsBaseActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }
}

/*
 * Confirm-dialog listener on the verification code screen that closes the dialog and replaces that
 * screen with SettingsAccountActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.ui.activity.user.SettingsAccountActivity;
import com.garvitor.ibody.ui.activity.user.VerificationCodeActivity;

public final class VerificationCodeAccountListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    final VerificationCodeActivity activity;

    public VerificationCodeAccountListener(
            final VerificationCodeActivity activity, final ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed before the activity finishes, so it is not left attached to a
        // finished activity.
        dialog.dismiss();

        Intent intent = new Intent(activity, SettingsAccountActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}

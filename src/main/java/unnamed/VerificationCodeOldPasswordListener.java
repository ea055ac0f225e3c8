/*
 * Confirm-dialog listener that closes the dialog and replaces the code screen with the password
 * change screen, preset with an old password.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.ui.activity.user.SettingsAccountPasswordActivity;
import com.garvitor.ibody.ui.activity.user.VerificationCodeActivity;

public final class VerificationCodeOldPasswordListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    final VerificationCodeActivity activity;

    public VerificationCodeOldPasswordListener(
            final VerificationCodeActivity activity, final ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        Intent intent = new Intent(activity, SettingsAccountPasswordActivity.class);
        // This literal is the one VerificationCodeLoginTask registers with when no password extra
        // is given.
        intent.putExtra("INTENT_EXTRA_OLD_PASSWORD", "123456");
        activity.startActivity(intent);
        activity.finish();
    }

}

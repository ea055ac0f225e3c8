/*
 * Confirm-dialog listener that closes the dialog and replaces the account settings screen with
 * VerificationPhoneActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.ui.activity.user.SettingsAccountActivity;
import com.garvitor.ibody.ui.activity.user.VerificationPhoneActivity;

public final class SettingsAccountPhoneListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    final SettingsAccountActivity activity;

    public SettingsAccountPhoneListener(
            final SettingsAccountActivity activity, final ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        Intent intent = new Intent(activity, VerificationPhoneActivity.class);
        // VerificationPhoneHandler forwards this type to VerificationCodeActivity, and
        // VerificationCodeHandler then returns to SettingsAccountActivity after a successful
        // check.
        intent.setType("INTENT_TYPE_SETTINGS_ACCOUNT");
        activity.startActivity(intent);
        activity.finish();
    }

}

/*
 * Closes its confirm dialog, shows progress, then runs VerificationPhoneSubmitTask to send a code
 * to the number currently typed.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.user.VerificationPhoneActivity;

public final class VerificationPhoneRetryDialogListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    final VerificationPhoneActivity activity;

    public VerificationPhoneRetryDialogListener(
            final VerificationPhoneActivity activity, final ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();

        activity.showProgress();
        activity.runInBackground(new VerificationPhoneSubmitTask(activity));
    }

}

/*
 * Closes the confirm dialog, reads the phone number and password from the register screen, shows
 * progress and registers the account with no verification code on a background task. Success is
 * passed to the screen's handler as message 2, and any failure is shown as a message built from
 * the exception.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.ui.activity.RegisterActivity;

/**
 * "Not now" for a free phone number: registers it without a code.
 */
public final class VerifyCancelListener implements View.OnClickListener {
    final RegisterActivity activity;
    final ConfirmDialog dialog;

    public VerifyCancelListener(RegisterActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Both fields are read on the calling thread before the background task starts; the number
        // is trimmed, the password is not.
        final String phone = activity.usernameEdit.getText().toString().trim();
        final String password = activity.passwordEdit.getText().toString();
        activity.showProgress();
        activity.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    AccountManager.getInstance().registerWithoutCode(phone, password);
                    RegisterActivity.getHandler(activity).sendEmptyMessage(2);
                } catch (ExecWithErrorCode e) {
                    activity.showMessage(ToastUtil.getMessage(activity, e));
                } catch (RuntimeException e) {
                    activity.showMessage(ToastUtil.getMessage(activity, e));
                }
            }
        });
    }
}

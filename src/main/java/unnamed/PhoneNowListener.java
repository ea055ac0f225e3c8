/*
 * Closes the choice dialog and asks the server, on a background task, to text a code to the
 * trimmed number. Then, on the UI thread, it opens the code screen in register mode with the
 * number and the password. A failure is shown as a message instead, and the code screen is not
 * opened.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.ui.activity.RegisterActivity;
import com.garvitor.ibody.ui.activity.user.VerificationCodeActivity;

/**
 * "Verify now" for a phone number: the server texts a code to the number, and the code screen
 * registers the number with the password typed.
 */
public final class PhoneNowListener implements View.OnClickListener {
    final RegisterActivity activity;
    final ConfirmDialog dialog;

    public PhoneNowListener(RegisterActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        final String phone = activity.usernameEdit.getText().toString().trim();
        // The number is trimmed but the password is passed as typed, so any spaces in it stay part
        // of it.
        final String password = activity.passwordEdit.getText().toString();
        activity.showProgress();
        activity.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    AccountManager.sendVerfCode2(phone);
                    // The progress dialog and the next screen are handled back on the UI thread,
                    // and only after sendVerfCode2 returned without throwing.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissProgress();
                            Intent intent = new Intent(activity, VerificationCodeActivity.class);
                            // The register type selects the code screen's flow.
                            intent.setType("INTENT_TYPE_REGISTER");
                            intent.putExtra("INTENT_EXTRA_ACCOUNT", phone);
                            intent.putExtra("INTENT_EXTRA_PASSWORD", password);
                            activity.startActivity(intent);
                        }
                    });
                } catch (ExecWithErrorCode e) {
                    activity.showMessage(ToastUtil.getMessage(activity, e));
                } catch (RuntimeException e) {
                    activity.showMessage(ToastUtil.getMessage(activity, e));
                }
            }
        });
    }
}

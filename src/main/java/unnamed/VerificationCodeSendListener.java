/*
 * Shows progress on the code screen, then runs a VerificationCodeResendTask through
 * runInBackground to request a new code.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.user.VerificationCodeActivity;

public final class VerificationCodeSendListener implements View.OnClickListener {

    final VerificationCodeActivity activity;

    public VerificationCodeSendListener(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showProgress();
        activity.runInBackground(new VerificationCodeResendTask(activity));
    }

}

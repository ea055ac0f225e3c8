/*
 * Click listener that hands the given activity to VerificationCodeActivity.onCodeVerified, the
 * same call as the retry listener.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.user.VerificationCodeActivity;

public final class VerificationCodeResendListener implements View.OnClickListener {

    final VerificationCodeActivity activity;

    public VerificationCodeResendListener(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        VerificationCodeActivity.onCodeVerified(activity);
    }

}

/*
 * Click listener that finishes the given VerificationPhoneChangeActivity, closing it without other
 * action.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.user.VerificationPhoneChangeActivity;

public final class VerificationPhoneChangeCloseListener implements View.OnClickListener {

    final VerificationPhoneChangeActivity activity;

    public VerificationPhoneChangeCloseListener(VerificationPhoneChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}

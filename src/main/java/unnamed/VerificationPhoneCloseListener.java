/*
 * Click listener that finishes the given VerificationPhoneActivity, closing the phone entry
 * screen.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.user.VerificationPhoneActivity;

public final class VerificationPhoneCloseListener implements View.OnClickListener {

    final VerificationPhoneActivity activity;

    public VerificationPhoneCloseListener(VerificationPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}

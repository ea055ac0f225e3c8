/*
 * Click listener that finishes the given VerificationCodeActivity, closing the code screen without
 * other action.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.user.VerificationCodeActivity;

public final class VerificationCodeCloseListener implements View.OnClickListener {

    final VerificationCodeActivity activity;

    public VerificationCodeCloseListener(VerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}

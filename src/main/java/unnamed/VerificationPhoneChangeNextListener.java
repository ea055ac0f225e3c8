/*
 * Click listener that replaces the phone change screen with VerificationPhoneActivity in the
 * change-phone mode.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.ui.activity.user.VerificationPhoneActivity;
import com.garvitor.ibody.ui.activity.user.VerificationPhoneChangeActivity;

public final class VerificationPhoneChangeNextListener implements View.OnClickListener {

    final VerificationPhoneChangeActivity activity;

    public VerificationPhoneChangeNextListener(VerificationPhoneChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, VerificationPhoneActivity.class);
        // VerificationPhoneCheckTask rejects the current number under this type, and
        // VerificationPhoneHandler maps it to SETTINGS_ACCOUNT.
        intent.setType("INTENT_TYPE_SETTINGS_ACCOUNT_CHANGEPHONE");
        activity.startActivity(intent);
        activity.finish();
    }

}

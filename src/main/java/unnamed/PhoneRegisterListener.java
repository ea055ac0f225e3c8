package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.RegisterActivity;

/**
 * "Register" for a phone number that is taken: the number is claimed with a texted code, as in
 * PhoneNowListener.
 */
public final class PhoneRegisterListener implements View.OnClickListener {
    private final PhoneNowListener verify;

    public PhoneRegisterListener(RegisterActivity activity, ConfirmDialog dialog) {
        this.verify = new PhoneNowListener(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        verify.onClick(v);
    }
}

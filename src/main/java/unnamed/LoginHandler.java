/*
 * Handles login results on the screen's thread. Every message first hides the progress; then what
 * 1 toasts the text in obj, and what 2 resets the alarms and closes the screen, first opening the
 * main screen if the login was meant to lead home.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.ui.activity.LoginActivity;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

/**
 * The login screen's handler: 1 shows a message (obj), 2 the login succeeded.
 */
public final class LoginHandler extends Handler {
    final LoginActivity activity;

    public LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs for every what, unknown ones included, so no reply leaves the spinner showing.
        activity.dismissProgress();
        if (msg.what == 1) {
            ToastUtil.showToast(activity, (CharSequence) msg.obj);
        } else if (msg.what == 2) {
            SportsBaseActivity.resetAlarms();
            if (LoginActivity.isSuccessToHome(activity)) {
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
            activity.finish();
        }
    }
}

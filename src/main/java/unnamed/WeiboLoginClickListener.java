/*
 * Starts the social sign-in and, when it completes, shows progress and runs a ThirdLoginTask in
 * the background with the user id and access token taken from the returned bundle. A sign-in error
 * is shown as a message.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.garvitor.ibody.ui.activity.LoginActivity;

/**
 * The microblog-account button: signs in through the social sign-in, then logs in to the app with
 * that account (app type "2").
 */
public final class WeiboLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public WeiboLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.getSsoLoginHandler(activity).authorize(new SsoLoginHandler.AuthListener() {
            @Override
            public void onComplete(Bundle values) {
                activity.showProgress();
                activity.runInBackground(new ThirdLoginTask(activity, "YOUR_SOCIAL_API_KEY", "2",
                        values.getString(SsoLoginHandler.KEY_UID),
                        values.getString(SsoLoginHandler.KEY_ACCESS_TOKEN)));
            }

            @Override
            public void onError(Exception e) {
                activity.showMessage(ToastUtil.getMessage(activity, e));
            }

            // Cancelling leaves the login screen as it was, with no progress shown and no message.
            @Override
            public void onCancel() {
            }
        });
    }
}

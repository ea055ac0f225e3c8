/*
 * Starts the Tencent SDK login for all scopes. On success it reads the openid and access token
 * from the JSON reply and runs a ThirdLoginTask with them in the background while the progress
 * dialog shows. An SDK error is shown as a message, and a cancel does nothing.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.LoginActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * The chat-account button: signs in with the chat service, then logs in to the app with that
 * account (app type "1").
 */
public final class QqLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public QqLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.getTencent(activity).login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // optString does not throw when a key is missing.
                JSONObject json = (JSONObject) response;
                activity.showProgress();
                activity.runInBackground(new ThirdLoginTask(activity, "YOUR_QQ_APP_ID", "1",
                        json.optString("openid"), json.optString("access_token")));
            }

            @Override
            public void onError(UiError error) {
                activity.showMessage(error.errorMessage);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}

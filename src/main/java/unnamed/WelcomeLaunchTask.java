package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.WelcomeActivity;

/**
 * Restores the saved login and preloads in the background (WelcomeActivity.getLaunchState), makes
 * the local logged-out user if there is none (the goal and profile screens update it), then opens
 * the main screen, which serves both a logged-in and an anonymous user, and closes the
 * welcome screen.
 */
public final class WelcomeLaunchTask extends AsyncTask<Void, Void, Integer> {
    private final WelcomeActivity activity;

    public WelcomeLaunchTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        Integer state = WelcomeActivity.getLaunchState(activity);
        try {
            if (!SportApplication.isLoggedIn() && AccountManager.getInstance().getCurrentUser() == null) {
                AccountManager.getInstance().createDefaultUser();
            }
        } catch (ExecWithErrorCode e) {
        }
        return state;
    }

    @Override
    protected void onPostExecute(Integer state) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}

/*
 * Runnable whose only step is UserPraisesActivity.requestCmdList on the held activity, so the
 * request can be posted or scheduled.
 */
package unnamed;

import com.garvitor.ibody.ui.activity.group.UserPraisesActivity;

public final class UserPraisesRefreshTask implements Runnable {
    final UserPraisesActivity activity;

    public UserPraisesRefreshTask(UserPraisesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        UserPraisesActivity.requestCmdList(activity);
    }
}

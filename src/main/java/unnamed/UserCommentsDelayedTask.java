package unnamed;

import com.garvitor.ibody.ui.activity.group.UserCommentsActivity;

public final class UserCommentsDelayedTask implements Runnable {
    final UserCommentsActivity activity;
    int mode;

    public UserCommentsDelayedTask(UserCommentsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Mode 0 refreshes the comment list and mode 1 loads more comments. Any other mode does
        // nothing.
        switch (mode) {
            case 0:
                UserCommentsActivity.refreshComments(activity);
                break;
            case 1:
                UserCommentsActivity.loadMoreComments(activity);
                break;
        }
    }
}

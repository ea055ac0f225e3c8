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
        // Mode 0 posts the typed comment and mode 1 fetches the comments. Any other mode does
        // nothing.
        switch (mode) {
            case 0:
                UserCommentsActivity.postComment(activity);
                break;
            case 1:
                UserCommentsActivity.fetchComments(activity);
                break;
        }
    }
}

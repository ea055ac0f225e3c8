package unnamed;

import com.garvitor.ibody.ui.activity.group.GroupActivity;

/**
 * ListCallback of GroupActivity's pull-to-refresh list. The group list needs no scroll events, so
 * it only keeps the activity.
 */
public final class GroupListScrollListener implements ListCallback {
    final GroupActivity activity;

    public GroupListScrollListener(GroupActivity activity) {
        this.activity = activity;
    }
}

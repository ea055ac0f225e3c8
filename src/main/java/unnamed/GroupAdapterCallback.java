package unnamed;

import com.garvitor.ibody.ui.activity.group.GroupActivity;

/**
 * Reloads the group list and the national rank header when the stored groups change.
 */
public final class GroupAdapterCallback implements GroupAdapterListener {
    final GroupActivity activity;

    public GroupAdapterCallback(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGroupsChanged() {
        GroupActivity.reloadGroups(activity);
    }
}

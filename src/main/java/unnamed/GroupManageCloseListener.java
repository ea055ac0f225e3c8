/*
 * Closes the group-manage activity it was built with, by calling finish() on any click.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupManageActivity;

public final class GroupManageCloseListener implements
		android.view.View.OnClickListener {
	final GroupManageActivity activity;

	public GroupManageCloseListener(GroupManageActivity groupmanageactivity) {
		super();
		activity = groupmanageactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}

/*
 * Closes the add-user activity it was built with, by calling finish() on any click.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupCreateAddUserActivity;

public final class GroupAddUserCloseListener implements
		android.view.View.OnClickListener {
	final GroupCreateAddUserActivity activity;

	public GroupAddUserCloseListener(GroupCreateAddUserActivity groupcreateadduseractivity) {
		super();
		activity = groupcreateadduseractivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}

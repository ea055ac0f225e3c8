/*
 * Closes the group-create confirm activity it was built with, by calling finish() on any click.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupCreateConfirmActivity;

public final class GroupCreateConfirmCloseListener implements
		android.view.View.OnClickListener {
	final GroupCreateConfirmActivity activity;

	public GroupCreateConfirmCloseListener(
			GroupCreateConfirmActivity groupcreateconfirmactivity) {
		super();
		activity = groupcreateconfirmactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}

/*
 * Closes the add-contact activity it was built with, by calling finish() on any click.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupCreateAddContactActivity;

public final class GroupAddContactCloseListener implements
		android.view.View.OnClickListener {
	final GroupCreateAddContactActivity activity;

	public GroupAddContactCloseListener(
			GroupCreateAddContactActivity groupcreateaddcontactactivity) {
		super();
		activity = groupcreateaddcontactactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}

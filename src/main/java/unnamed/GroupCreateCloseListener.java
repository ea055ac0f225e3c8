/*
 * Closes the group-create activity it was built with, by calling finish() on any click.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupCreateAbstractActivity;

public final class GroupCreateCloseListener implements
		android.view.View.OnClickListener {
	final GroupCreateAbstractActivity activity;

	public GroupCreateCloseListener(GroupCreateAbstractActivity groupcreateabstractactivity) {
		super();
		activity = groupcreateabstractactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}

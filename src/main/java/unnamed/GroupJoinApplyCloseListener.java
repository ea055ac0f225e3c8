/*
 * Closes the join-apply activity it was built with, by calling finish() on any click.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupJoinApplyActivity;

public final class GroupJoinApplyCloseListener implements
		android.view.View.OnClickListener {
	final GroupJoinApplyActivity activity;

	public GroupJoinApplyCloseListener(
			GroupJoinApplyActivity groupjoinapplyactivity) {
		super();
		activity = groupjoinapplyactivity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}

/*
 * Confirm-button handler that dismisses its dialog first and then asks the group-manage activity
 * to dissolve or exit the group.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupManageActivity;

public final class GroupManageDismissListener implements
		View.OnClickListener {
	final GroupManageActivity activity;
	private final ConfirmDialog dialog;

	public GroupManageDismissListener(GroupManageActivity groupmanageactivity,
			ConfirmDialog confirmdialog) {
		super();
		activity = groupmanageactivity;
		dialog = confirmdialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
		activity.dissolveOrExitGroup();
	}
}

/*
 * Confirm-button listener for removing a group member. It closes the confirmation dialog first,
 * then asks GroupMemberActivity to remove the member at the position captured when the listener
 * was built.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupMemberActivity;

/**
 * OnClickListener for remove group members in GroupMemberActivity
 */
public final class GroupMemberRemoveClickListener implements View.OnClickListener {
    final GroupMemberActivity activity;
	private final ConfirmDialog dialog;
    /**
     * The list position is fixed at construction and passed unchanged to removeMember on click.
     */
    private final int position;

    public GroupMemberRemoveClickListener(GroupMemberActivity activity, ConfirmDialog dialog, int position) {
        this.activity = activity;
    	this.dialog = dialog;
        this.position = position;
    }

    /**
     * Remove group member
     */
    @Override
    public final void onClick(View v) {
    	// close dialog
        dialog.dismiss();
        // remove members
        activity.removeMember(position);
    }

}

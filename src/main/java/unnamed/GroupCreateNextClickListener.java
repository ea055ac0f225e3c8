/*
 * Handles clicks on the group-create next and close buttons. A close button simply finishes. A
 * next button first needs the network. In manager mode it returns result 1 to the caller.
 * Otherwise it opens the confirm screen only if at least one member is in the static selection.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.group.GroupCreateAbstractActivity;
import com.garvitor.ibody.ui.activity.group.GroupCreateConfirmActivity;

public final class GroupCreateNextClickListener implements
		android.view.View.OnClickListener {
	final GroupCreateAbstractActivity activity;
	private final boolean proceed; //true = next, false = close

	public GroupCreateNextClickListener(GroupCreateAbstractActivity groupcreateabstractactivity, boolean flag) {
		super();
		activity = groupcreateabstractactivity;
		proceed = flag;
	}

	public final void onClick(View view) {
		if (!proceed)
			activity.finish();
		else if (GroupCreateAbstractActivity
				.isNetworkAvailable()) {
            // In manager mode, the caller receives result code 1 and the empty-selection check is
            // skipped.
            if (activity.fromManager) {
                activity.setResult(1);
                activity.finish();
            } else if (GroupCreateAbstractActivity.selectedMembers.size() > 0) {
                Intent intent = new Intent(activity, GroupCreateConfirmActivity.class);
                activity.startActivity(intent);
            } else {
                ToastUtil.showToast(activity, R.string.error_no_group_member);
            }
        } else {
            ToastUtil.showToast(activity, R.string.error_network);
        }
    }
}

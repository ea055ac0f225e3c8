package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.group.GroupSearchAbstractActivity;

/**
 * OnClickListener for apply to add a group in GroupSearchAbstractActivity
 */
public final class GroupApplyAddClickListener implements View.OnClickListener {
    final GroupSearchAbstractActivity activity;
	private final ConfirmDialog dialog;
    /**
     * Despite its name, this holds the group id. It becomes element 0 of the array posted with
     * code 7.
     */
    private final String message;

    public GroupApplyAddClickListener(GroupSearchAbstractActivity activity, ConfirmDialog dialog, String message) {
        this.activity = activity;
    	this.dialog = dialog;
        this.message = message;
    }

    /**
     * Apply to add new group
     */
    @Override
    public final void onClick(View v) {
    	// message to group manager
        String content = dialog.getInputText();
        // Null or empty text keeps the dialog open and shows a hint, so the user can retry.
        if (TextUtils.isEmpty(content)) {
            // must input message to apply adding
            ToastUtil.showToast(activity, R.string.group_apply_add_msg_tips);
        } else {
            // group id, message content
            String[] group = new String[] { message, content };
            // send apply request
            activity.handler.sendMessage(activity.handler.obtainMessage(
                    7, group));
            // close apply dialog
            dialog.dismiss();
        }
    }

}

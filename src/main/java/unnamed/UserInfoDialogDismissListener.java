/*
 * Dialog button listener for the user information screen that only dismisses the dialog. The
 * activity it holds is not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.garvitor.ibody.ui.activity.settings.UserInfomationActivity;

public final class UserInfoDialogDismissListener implements DialogInterface.OnClickListener {
	final UserInfomationActivity activity;
	
	public UserInfoDialogDismissListener(UserInfomationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}

/*
 * Click listener that finishes the user information screen, with the same effect as that screen's
 * back listener.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.settings.UserInfomationActivity;

public final class UserInfoFinishClickListener implements android.view.View.OnClickListener {
	final UserInfomationActivity activity;
	
	public UserInfoFinishClickListener(UserInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}

/*
 * Click listener that closes the user information screen by finishing the UserInfomationActivity
 * it holds.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.settings.UserInfomationActivity;

public final class UserInfoBackClickListener implements android.view.View.OnClickListener {
	final UserInfomationActivity activity;
	
	public UserInfoBackClickListener(UserInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}

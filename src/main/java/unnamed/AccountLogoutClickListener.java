/*
 * Click listener for the account settings screen. Every click is handed to the static
 * SettingsAccountActivity.triggerExit, together with the activity it holds.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.user.SettingsAccountActivity;

public final class AccountLogoutClickListener implements android.view.View.OnClickListener {
	final SettingsAccountActivity activity;
	
	public AccountLogoutClickListener(SettingsAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SettingsAccountActivity.triggerExit(this.activity);
	}
}

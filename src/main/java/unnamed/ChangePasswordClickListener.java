/*
 * Handles the change-password settings button by checking login state first. A logged-in user
 * whose isMobileVerify is "0" and who has no saved login password gets the unbind dialog instead.
 * Other logged-in users open SettingsAccountPasswordActivity, and logged-out users get the
 * register dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.user.SettingsAccountActivity;
import com.garvitor.ibody.ui.activity.user.SettingsAccountPasswordActivity;

final class ChangePasswordClickListener implements View.OnClickListener {
	final SettingsButtonAdapter adapter;

	/**
	 * Instantiates a new change password click listener.
	 * 
	 * @param adapter
	 *            the adapter
	 */
	ChangePasswordClickListener(SettingsButtonAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		if (SportApplication.isLoggedIn()
				&& "0".equals(SportApplication.getCurrentUser().isMobileVerify)) {
			SharedPrefs.getInstance();
			if (DataUtils.isEmpty(SharedPrefs.getString("login_password"))) {
				if (this.adapter.activity instanceof SettingsAccountActivity) {
					((SettingsAccountActivity) this.adapter.activity)
							.showUnbindDialog();
				}
				// Returning here keeps this case from also opening the password screen; when the
				// activity is not a SettingsAccountActivity the tap does nothing.
				return;
			}

		}
		if (SportApplication.isLoggedIn()) {
			Intent intent = new Intent(this.adapter.activity,
					SettingsAccountPasswordActivity.class);
			this.adapter.activity.startActivity(intent);
		} else {
			if (this.adapter.activity instanceof SettingsAccountActivity) {
				((SettingsAccountActivity) this.adapter.activity)
						.showRegisterDialog();
			}
		}
	}
}

/*
 * Click listener that closes the account settings screen by finishing the activity it was built
 * with. It holds no other state.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.user.SettingsAccountActivity;

public final class AccountBackClickListener implements android.view.View.OnClickListener {
	final SettingsAccountActivity activity;
	
	public AccountBackClickListener(SettingsAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}

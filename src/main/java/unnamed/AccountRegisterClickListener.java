/*
 * Click listener that opens RegisterActivity from the account settings screen and then finishes
 * that screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.ui.activity.RegisterActivity;
import com.garvitor.ibody.ui.activity.user.SettingsAccountActivity;

public final class AccountRegisterClickListener implements android.view.View.OnClickListener {
	final SettingsAccountActivity activity;
	
	public AccountRegisterClickListener(SettingsAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, RegisterActivity.class);
		this.activity.startActivity(intent);
		// Finishing right after startActivity removes the settings screen from the back stack, so
		// Back from registration does not land on it.
		this.activity.finish();
	}
}

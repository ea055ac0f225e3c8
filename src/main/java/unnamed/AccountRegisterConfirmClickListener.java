/*
 * Positive-button listener for a ConfirmDialog on the account settings screen. It dismisses the
 * dialog, starts RegisterActivity and then finishes the settings screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.ui.activity.RegisterActivity;
import com.garvitor.ibody.ui.activity.user.SettingsAccountActivity;

public final class AccountRegisterConfirmClickListener implements android.view.View.OnClickListener {
	private final ConfirmDialog dialog;
	final SettingsAccountActivity activity;
	
	public AccountRegisterConfirmClickListener(SettingsAccountActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// Dismissing first means the dialog does not outlive the activity that finish() closes two
		// lines later.
		this.dialog.dismiss();
		Intent activity = new Intent(this.activity, RegisterActivity.class);
		this.activity.startActivity(activity);
		this.activity.finish();
	}
}

/*
 * Handler that, on message code 0, tells the settings activity's accountListAdapter to redraw its
 * list. Every other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.ui.activity.user.SettingsAccountActivity;

public final class AccountSettingsHandler extends Handler {
	final SettingsAccountActivity activity;
	
	public AccountSettingsHandler(SettingsAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		    this.activity.accountListAdapter.notifyDataSetChanged();
		    break;
		}
	}
}

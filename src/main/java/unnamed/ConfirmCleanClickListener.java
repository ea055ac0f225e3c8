/*
 * Positive-button listener of the clean-all dialog. It dismisses the dialog, clears the current
 * user's messages through the activity's message manager, then posts code 2 to the activity
 * handler.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.message.MsgCenterActivity;

final class ConfirmCleanClickListener implements android.view.View.OnClickListener {
    private final ConfirmDialog dialog;
	final CleanAllClickListener owner;

	ConfirmCleanClickListener(CleanAllClickListener owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		MsgCenterActivity.getMessageManager(this.owner.activity).clearAll(SportApplication.getCurrentUserId());
		// Posting code 2 instead of refreshing directly means the handler acts after this click
		// returns, once clearAll has finished.
		MsgCenterActivity.getHandler(this.owner.activity).sendEmptyMessage(2);
	}
}

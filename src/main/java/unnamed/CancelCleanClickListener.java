/*
 * Negative-button listener for the clean-all confirm dialog. It only dismisses that dialog and
 * leaves the messages untouched.
 */
package unnamed;

import android.view.View;

final class CancelCleanClickListener implements android.view.View.OnClickListener {
    private final ConfirmDialog dialog;
	final CleanAllClickListener owner;

	CancelCleanClickListener(CleanAllClickListener owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}

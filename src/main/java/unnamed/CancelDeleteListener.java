package unnamed;

import android.view.View;

/**
 * Negative button of the delete prompt. It only closes the dialog and deletes nothing.
 */
final class CancelDeleteListener
		implements
			android.view.View.OnClickListener {
	final MessageCenterAdapter adapter;
	private final ConfirmDialog dialog;

	/**
	 * Instantiates a new cancel delete listener.
	 *
	 * @param adaper the adaper
	 * @param confirmDialog the confirm dialog
	 */
	CancelDeleteListener(MessageCenterAdapter adaper,
			ConfirmDialog confirmDialog) {
		adapter = adaper;
		dialog = confirmDialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}

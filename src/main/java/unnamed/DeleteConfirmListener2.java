package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Positive button of the delete prompt. It deletes the message whose id is in the long-pressed
 * row's holder, closes the dialog and has the list reloaded.
 */
final class DeleteConfirmListener2
		implements
			android.view.View.OnClickListener {
	private final MessageViewHolder holder;
	final MessageCenterAdapter adapter;
	private final ConfirmDialog dialog;

	/**
	 * Instantiates a new delete confirm listener.
	 *
	 * @param adapter2 the adapter2
	 * @param holder2 the holder2
	 * @param confirmDialog the confirm dialog
	 */
	DeleteConfirmListener2(MessageCenterAdapter adapter2,
			MessageViewHolder holder2, ConfirmDialog confirmDialog) {
		adapter = adapter2;
		holder = holder2;
		dialog = confirmDialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		String message = "The id of the selected msg id =  "
				+ holder.msgId;
		List<String> idArray = new ArrayList<String>();
		// The list has a single element because deleteMessages takes a batch of ids.
		idArray.add(holder.msgId);
		MessageManager.getInstance().deleteMessages(idArray);
		dialog.dismiss();
		// 2 makes the message centre reload its list without the deleted row.
		MessageCenter.send(24, 2);
	}
}

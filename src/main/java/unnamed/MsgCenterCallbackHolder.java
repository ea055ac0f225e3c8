/*
 * Holds the message center activity as a ListCallback implementation. It declares no methods of
 * its own.
 */
package unnamed;

import com.garvitor.ibody.ui.activity.message.MsgCenterActivity;

public final class MsgCenterCallbackHolder implements ListCallback {
	final MsgCenterActivity activity;

	public MsgCenterCallbackHolder(MsgCenterActivity activity) {
		this.activity = activity;
	}
}

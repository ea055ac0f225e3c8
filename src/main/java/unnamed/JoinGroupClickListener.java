package unnamed;

import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.SearchGroup;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

/**
 * Sends one group's join request to the adapter's handler, with the group ID as the message
 * object.
 */
final class JoinGroupClickListener implements View.OnClickListener {
	final SearchGroupListAdapter adapter;
	private final SearchGroup group;

	JoinGroupClickListener(SearchGroupListAdapter adapter, SearchGroup group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public final void onClick(View v) {
		// Without a network, only a toast appears and no message is sent.
		if (!SportsBaseActivity.isNetworkAvailable()) {
			ToastUtil.showToast(adapter.activity, R.string.error_network);
			return;
		}
		
		// Groups requiring approval use message 6, open groups message 3
		if (group.gAuth != null
				&& group.gAuth.addGroupUserAuth == 2) {
			// A null gAuth is handled like an open group.
			adapter.handler.sendMessage(adapter.handler.obtainMessage(
					6, group.group.groupID));
		} else {
			adapter.handler.sendMessage(adapter.handler.obtainMessage(
					3, group.group.groupID));
		}
	}
}

/*
 * Pull-to-refresh listener for the message list. It updates the network section, posts code 0 to
 * the activity handler with a 500 ms delay, and starts a message fetch.
 */
package unnamed;

import android.widget.ListView;

import com.garvitor.ibody.ui.activity.message.MsgCenterActivity;
import com.garvitor.ibody.widget.pulltorefresh.PullToRefreshBase;

public final class MsgCenterRefreshListener implements OnRefreshListener<ListView> {
    final MsgCenterActivity activity;
    
    public MsgCenterRefreshListener(MsgCenterActivity activity) {
    	this.activity = activity;
	}
    
    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
    	MsgCenterActivity.invokeUpdateNetworkSection(this.activity);
		// The delayed code 0 is handled after this method returns, so fetchMessages has always
		// been called before it arrives.
		MsgCenterActivity.getHandler(this.activity).sendEmptyMessageDelayed(0, 500L);
		MsgCenterActivity.getMessageManager(this.activity).fetchMessages();
    }
}

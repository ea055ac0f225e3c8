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
    	this.activity.invokeUpdateNetworkSection();
		// After 500 ms, code 0 asks the handler to show refreshing. The fetch starts right away
		// without waiting for it.
		this.activity.handler.sendEmptyMessageDelayed(0, 500L);
		this.activity.messageManager.fetchMessages();
    }
}

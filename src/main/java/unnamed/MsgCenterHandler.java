package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.ui.activity.message.MsgCenterActivity;

public final class MsgCenterHandler extends Handler {
	final MsgCenterActivity activity;
	
	public MsgCenterHandler(MsgCenterActivity activity) {
		this.activity = activity;
	}
    	
	@Override
	public final void handleMessage(Message msg) {
		// Code 0 shows the refreshing indicator. Code 1 hides it and calls onRefreshComplete() on the
		// list. Code 2 reloads messages. Other codes are ignored.
		switch (msg.what) {
			case 0:
				MsgCenterActivity.getTitleView(this.activity).startLoading();
				break;
			case 1:
				MsgCenterActivity.getTitleView(this.activity).stopLoading();
				MsgCenterActivity.getMsgListView(this.activity).onRefreshComplete();
				break;
			case 2:
				MsgCenterActivity.invokeRefreshMessages(this.activity);
				break;
			default:
				break;
		}
	}
}

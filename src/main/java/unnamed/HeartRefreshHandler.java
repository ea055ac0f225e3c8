/*
 * Two-step refresh for HeartViewBuilder. Code 0 loads heart data and then posts code 1 through the
 * owner's handler. Code 1 creates the list views on first use and shows the data.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class HeartRefreshHandler extends Handler {

	final HeartViewBuilder owner;

	HeartRefreshHandler(HeartViewBuilder paramHeartViewBuilder) {
		this.owner = paramHeartViewBuilder;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			HeartViewBuilder.loadHeartData(this.owner);
			this.owner.handler.sendMessage(this.owner.handler.obtainMessage(1));
			break;

		case 1:
			String str = HeartViewBuilder.TAG;
			// initViews runs only while listView is null, so later refreshes reuse the existing
			// views.
			if (this.owner.listView == null) {
				HeartViewBuilder.initViews(this.owner);
			}
			HeartViewBuilder.showHeartData(this.owner);
			break;
		}
	}
}

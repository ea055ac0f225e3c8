/*
 * Handles taps on the share-prompt area of a SleepStatsView by acting on whichever icon resource
 * SleepStatsHandler last stored in panel.shareIconRes. Depending on that icon it opens the share,
 * device-binding or login screen, or posts a message to MessageCenter.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.LoginActivity;
import com.garvitor.ibody.ui.activity.connect.DeviceAppShowActivity;
import com.garvitor.ibody.ui.activity.sport.ShareSleepActivity;

final class ActionClickListener implements View.OnClickListener {
	final SleepStatsView panel;

	ActionClickListener(SleepStatsView sleepStatsView) {
		this.panel = sleepStatsView;
	}

	@Override
	public final void onClick(View view) {
		// The switch reads shareIconRes at tap time, so it follows the latest reload; the initial
		// value -1 matches no case and the tap does nothing.
		switch (panel.shareIconRes) {
		case R.drawable.ic_main_share:
			Intent intent = new Intent();
			intent.setClass(panel.context, ShareSleepActivity.class);// 跳转到分享页面
			intent.putExtra("currentDate", panel.date);
			intent.putExtra("txtLayoutCenter",
					panel.shareTitleView.getText());
			intent.putExtra("sleepQuality",
					panel.getSleepScore());
			panel.context.startActivity(intent);
			break;
		case R.drawable.ic_bind_device:
			intent = new Intent();
			intent.setClass(panel.context, DeviceAppShowActivity.class);// 跳转到绑定硬件页面
			panel.context.startActivity(intent);
			break;
		case R.drawable.ic_main_register:
			intent = new Intent();
			intent.setClass(panel.context, LoginActivity.class);// 跳转到登录注册页面
			panel.context.startActivity(intent);
			break;
		case R.drawable.ic_main_sync:
			MessageCenter.send(29, 0, 100L);
			break;
		}
	}
}

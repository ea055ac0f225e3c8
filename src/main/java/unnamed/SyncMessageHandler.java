/*
 * Handler on a caller-supplied looper that runs one of three jobs by message code: 2 deletes the
 * message whose id is in obj, 0 starts hourly polling once, and 1 runs the launch-reminder check.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.service.MySportsCoreService;

public final class SyncMessageHandler extends Handler {

	public SyncMessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// 标记消息已读
		case 2:
			// obj must hold the String message id.
			String messageID = (String) message.obj;
			String logInfo = "update msg read flag to read, msgid = " + messageID;
			int rows = MessageManager.getInstance().deleteMessage(messageID);
			String logRows = "update rows = " + rows;
			break;
		// 开始轮询同步
		case 0:
			// SyncScheduler.isPolling stops a second alarm from being registered; it is set only
			// after registration and is not cleared in this code.
			if (SyncScheduler.isPolling) {
				logInfo = "--startPollingSyncTask-- isPolling::" + SyncScheduler.isPolling;
				return;
			}
			Context ctx = SportApplication.getInstance().getAppContext();
			AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			// 开始轮询的时间 当前时间
			long startTimeIn = SystemClock.elapsedRealtime();
			Intent intent = new Intent(ctx, MySportsCoreService.class);
			intent.setAction("3");
			PendingIntent sender = PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// ELAPSED_REALTIME fires at once and then hourly, starting the service with action 3,
			// and does not wake a sleeping device.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME, startTimeIn, AlarmManager.INTERVAL_HOUR, sender);
			SyncScheduler.isPolling = true;
			break;
		// 检查启动提醒
		case 1:
			SyncScheduler.checkLaunchReminder();
			break;
		}
	}

}

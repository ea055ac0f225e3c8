/*
 * Starts the sync service and builds local reminders when the app or device goes unused.
 * checkLaunchReminder, run for SyncMessageHandler code 1, reads the last-time preference for a
 * bound user, an unbound user or no account. getInactiveDays turns its age into a range, and a
 * reminder is posted and stored unless containsMessage already finds one with the same id and
 * type. isPolling is shared with SyncMessageHandler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.message.UserMsg;
import com.garvitor.ibody.service.MySportsCoreService;
import com.garvitor.ibody.ui.activity.MainActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SyncScheduler {

    public static final String TAG = SyncScheduler.class.getSimpleName();

	/**
	 * Set once hourly polling is scheduled.
	 */
	static boolean isPolling = false;

	private SyncScheduler() {
	}

	public static void startSyncService() {
		// Does nothing while sync is paused; otherwise starts the core service with action 0.
		if (AppSettings.isSyncPaused()) {
			return;
		}
		Context context = SportApplication.getInstance().getAppContext();
		Intent i = new Intent(context, MySportsCoreService.class);
        i.setAction("0");
        context.startService(i);
	}

	public static void checkLaunchReminder() {
        String userId = SportApplication.getCurrentUserId();
        Context appContext = SportApplication.getInstance().getAppContext();
        Calendar now = Calendar.getInstance(Locale.getDefault());
        MessageManager messageManager = MessageManager.getInstance();
        String appName = appContext.getResources().getString(R.string.app_name);
        // 每天 7 点检查是否需要提醒
		if (7 == now.get(Calendar.HOUR_OF_DAY)) {
			// The message id is the user id, or null without an account, so each reminder type is
			// tracked per user.
			UserMsg msg = new UserMsg();
            msg.createTime = DateUtils.formatCompactMillis(new Date());
            msg.sender = "ibody";
            boolean isExistMsg = false;
            // A bound user is judged by the preference under timestamp plus the user id; the else
            // branch covers unbound users and no account.
            if (null != userId && !AppSettings.isUnbound()) {
                msg.id = SportApplication.getCurrentUserId();
                String sharePrefName = "timestamp" + userId;
                int range = getInactiveDays(sharePrefName);
                Intent notifyIntent = null;
                if (1 == range) {
                    msg.localGenerateMsg = appContext.getResources().getString(R.string.msg_bind_device_nonsync_3days);
                    msg.msgType = 9996;
                    // Ranges 1 to 3 pick 9996, 9995 or 9994; posting is skipped when
                    // containsMessage reports that id and type.
                    isExistMsg = messageManager.containsMessage(msg.id, String.valueOf(msg.msgType));
                } else if (2 == range) {
                    msg.localGenerateMsg = appContext.getResources().getString(R.string.msg_bind_device_nonsyn_7days);
                    msg.msgType = 9995;
                    isExistMsg = messageManager.containsMessage(msg.id, String.valueOf(msg.msgType));
                } else if (3 == range) {
                    msg.localGenerateMsg = appContext.getResources().getString(R.string.msg_bind_device_nonsyn_30days);
                    msg.msgType = 9994;
                    isExistMsg = messageManager.containsMessage(msg.id, String.valueOf(msg.msgType));
                }
                // Range 0 means no reminder.
                if (!isExistMsg && range != 0) {
                    notifyIntent = new Intent(appContext, MainActivity.class);
                    notifyIntent.setType("SYNC_DEVICE_DATA");
                    notifyIntent.putExtra("INTENT_KEY_MSG_ID", msg.id);
                    BasePushHandler.postNotification(appContext, appName, msg.localGenerateMsg, notifyIntent);
                    messageManager.insertMessage(msg);
                }
            } else {
                // Without an account the key LAST_LAUNCH_TIME_NO_ACCOUNT is used and the id stays
                // null; an unbound user gets a per-user key.
                String sharePrefName = "LAST_LAUNCH_TIME_NO_ACCOUNT";
                int range = 0;
                if (null == userId) {
                    msg.id = null;
                } else {
                    msg.id = SportApplication.getCurrentUserId();
                    sharePrefName = "LAST_LAUNCH_TIME_UNBIND" + SportApplication.getCurrentUserId();
                }
                range = getInactiveDays(sharePrefName);
                String logInfo = "the time range is = " + range;
                if (1 == range) {
                    msg.localGenerateMsg = appContext.getResources().getString(R.string.msg_unbind_device_nonlaunch_3days);
                    // Unbound ranges 1 to 3 map to 9999, 9998 and 9997.
                    msg.msgType = 9999;
                    isExistMsg = messageManager.containsMessage(msg.id, String.valueOf(msg.msgType));
                } else if (2 == range) {
                    msg.localGenerateMsg = appContext.getResources().getString(R.string.msg_unbind_device_nonlaunch_7days);
                    msg.msgType = 9998;
                    isExistMsg = messageManager.containsMessage(msg.id, String.valueOf(msg.msgType));
                } else if (3 == range) {
                    msg.localGenerateMsg = appContext.getResources().getString(R.string.msg_unbind_device_nonlaunch_30days);
                    msg.msgType = 9997;
                    isExistMsg = messageManager.containsMessage(msg.id, String.valueOf(msg.msgType));
                }
                if (!isExistMsg && range != 0) {
                    // Unlike the bound branch, this intent has no SYNC_DEVICE_DATA type.
                    Intent notifyIntent = new Intent(appContext, MainActivity.class);
                    notifyIntent.putExtra("INTENT_KEY_MSG_ID", msg.id);
                    BasePushHandler.postNotification(appContext, appName, msg.localGenerateMsg, notifyIntent);
                    messageManager.insertMessage(msg);
                }
            }
		}
	}

    // 返回 1: 3~7 天, 2: 7~30 天, 3: 超过 30 天, 0: 其他
    private static int getInactiveDays(String sharePrefName) {

        // Bounds are strict: 3 < age < 7 days gives 1, 7 < age < 30 gives 2, over 30 gives 3; up
        // to 3 days, exactly 7 or 30 days, or no stored value gives 0. Example: a value 10 days
        // old has T+3 and T+7 before now and T+30 after, so 2.
        Calendar now = Calendar.getInstance(Locale.getDefault());
        SharedPrefs.getInstance();
        String lastTimeStampe = SharedPrefs.getString(sharePrefName);
        if (!TextUtils.isEmpty(lastTimeStampe)) {
            // The value is parsed three times because Calendar.add changes the calendar in place.
            Calendar _3dayBefore = DateUtils.parseCompactMillisToCalendar(lastTimeStampe);
            _3dayBefore.add(Calendar.DATE, 3);
            Calendar _7dayBefore = DateUtils.parseCompactMillisToCalendar(lastTimeStampe);
            _7dayBefore.add(Calendar.DATE, 7);
            if ((_3dayBefore.getTimeInMillis() < now.getTimeInMillis()) && (now.getTimeInMillis() < _7dayBefore.getTimeInMillis())) {
                return 1;
            }
            Calendar _30dayBefore = DateUtils.parseCompactMillisToCalendar(lastTimeStampe);
            _30dayBefore.add(Calendar.DATE, 30);
            if ((_7dayBefore.getTimeInMillis() < now.getTimeInMillis()) && (now.getTimeInMillis() < _30dayBefore.getTimeInMillis())) {
                return 2;
            }
            if (now.getTimeInMillis() > _30dayBefore.getTimeInMillis()) {
                return 3;
            }
        }
        return 0;
    }
}

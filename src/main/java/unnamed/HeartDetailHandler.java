/*
 * Runs the heart-rate detail screen's steps on the handler's thread, chosen by msg.what: 0 loads
 * the record, 1 starts a delete, 2 reports the delete result, and 3 saves a record that has no
 * server id. Deleting takes two messages. Case 1 shows a progress dialog and calls
 * HeartRateManager.requestDelete, and case 2 carries the outcome as a Boolean in msg.obj.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.heart.HeartDetailActivity;

/**
 * 心率详情页面内部通信
 */
public final class HeartDetailHandler extends Handler {
    final HeartDetailActivity activity;

    public HeartDetailHandler(HeartDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch ( msg.what ) {
            case 0:
                // The record is loaded before the loading indicator is dismissed, so the indicator
                // stays up for the whole load.
                HeartDetailActivity.loadHeartDetail(activity);
                HeartDetailActivity.dismissLoading(activity);
                break;
            case 1: // 开始删除该心率记录
                activity.showProgressWithMessage(activity.getResources().getString(R.string.sport_deleting));
                // A missing record, or one with a local _id of 0 or less, cannot be deleted. The
                // progress shown just above is closed again and a not-exist toast appears instead
                // of a request.
                if ( activity.heartRate != null && activity.heartRate._id > 0  ) {
                    HeartRateManager.getInstance().requestDelete(activity.heartRate._id, activity.heartRate.heartServerId);
                } else {
                    activity.dismissProgress();
                    ToastUtil.showToast(activity, R.string.heart_is_not_exsit);
                }
                break;
            case 2: // 删除结果的反馈
                // 关闭进度条
                if ( HeartDetailActivity.getProgressDialog(activity) != null
                        && HeartDetailActivity.getProgressDialog(activity).isShowing() ) HeartDetailActivity.getProgressDialog(activity).dismiss();
                boolean result;
                // A null obj counts as failure, and an obj that is not a Boolean would throw
                // ClassCastException.
                if ( msg.obj != null ) {
                    result = (Boolean) msg.obj;
                } else {
                    result = false;
                }
                if ( result ) {
                    ToastUtil.showToast(activity, R.string.delete_success);
                    // On success a full sync runs, then MainActivity is started and this screen
                    // finished, so the user does not stay on the deleted record.
                    SyncManager.getInstance().syncAllData();
                    // 跳至主页
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    ToastUtil.showToast(activity, R.string.delete_failed);
                }
                break;
            case 3:
                // Only a record whose server id is null or empty is saved with activity.syncData;
                // a record that has a server id is left alone.
                if (activity.heartRate != null && TextUtils.isEmpty(activity.heartRate.heartServerId)) {
                    HeartRateManager.getInstance().saveHeartRate(activity.syncData);
                }
                break;
        }
        super.handleMessage(msg);
    }
}

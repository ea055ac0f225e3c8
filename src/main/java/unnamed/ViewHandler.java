package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.sport.SportRecordData;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.exercise.ExerciseViewActivity;

/**
 * Handler of the exercise record screen. what 0 loads the record and shows it; what 2 (MessageCenter
 * key 7) is the delete result from the exercise worker: the deleted record, or null when nothing
 * was deleted.
 */
public final class ViewHandler extends Handler {
    final ExerciseViewActivity activity;

    public ViewHandler(ExerciseViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.loadRecord();
                ExerciseViewActivity.bindRecord(activity);
                break;
            case 2:
                ProgressDialog dialog = ExerciseViewActivity.getProgressDialog(activity);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (msg.obj instanceof SportRecordData) {
                    SportRecordData record = (SportRecordData) msg.obj;
                    ToastUtil.showToast(activity, R.string.delete_success);
                    // The main screen reloads the day the record started on.
                    String date = record.startTime != null && record.startTime.length() >= 8
                            ? record.startTime.substring(0, 8) : null;
                    MessageCenter.send(0, 2, date);
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                } else {
                    ToastUtil.showToast(activity, R.string.delete_failed);
                }
                break;
        }
    }
}

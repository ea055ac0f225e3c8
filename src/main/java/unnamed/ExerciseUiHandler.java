package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.exercise.ExerciseActivity;

/**
 * The exercise screen's handler, on channel 1 of MessageCenter and fed by its GpsTracker:
 * 1 stats changed, 2 stopwatch tick (obj seconds; the GPS figures and track are shown with it),
 * 3 session saved, 4 ask to turn GPS on, 6 satellites in use (arg1), 1002 logging started
 * (obj track id), 1004 logging stopped.
 */
public final class ExerciseUiHandler extends Handler {
    private final ExerciseActivity activity;

    public ExerciseUiHandler(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ExerciseActivity a = activity;
        switch (msg.what) {
            case 1:
            case 3:
                ExerciseActivity.updateStats(a, ExerciseActivity.getSportManager(a).getCurrentExercise());
                break;
            case 2:
                ExerciseActivity.updateDuration(a, ((Long) msg.obj).longValue());
                ExerciseActivity.updateStats(a,
                        ExerciseActivity.getSportManager(a).getCurrentExercise());
                ExerciseActivity.getTracker(a).showTrack(
                        ExerciseActivity.getSportManager(a).getCurrentExercise());
                break;
            case 4: {
                ConfirmDialog dialog = new ConfirmDialog(a);
                dialog.setMessage(R.string.exercise_gps_disabled);
                dialog.setPositiveButton(R.string.confirm, new GpsSettingsListener(a, dialog));
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.show();
                break;
            }
            case 6:
                ExerciseActivity.updateGpsSignal(a, msg.arg1);
                break;
            case 1002:
                ExerciseActivity.getStartButton(a).setVisibility(View.GONE);
                ExerciseActivity.getFinishButton(a).setVisibility(View.VISIBLE);
                ExerciseActivity.setStartTime(a, System.currentTimeMillis());
                break;
            case 1004:
                ExerciseActivity.getStartButton(a).setVisibility(View.VISIBLE);
                ExerciseActivity.getFinishButton(a).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /** Opens the location settings; the exercise starts when the screen comes back with GPS on. */
    static final class GpsSettingsListener implements View.OnClickListener {
        final ExerciseActivity activity;
        final ConfirmDialog dialog;

        GpsSettingsListener(ExerciseActivity activity, ConfirmDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ExerciseActivity.markResumePending(activity);
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }
}

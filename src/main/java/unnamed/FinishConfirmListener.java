/*
 * Confirms finishing an exercise. It keeps the current track id, stops the exercise through the
 * screen's manager and swaps the start and finish buttons back. It opens the record view only when
 * a stored record exists for that id, and closes the exercise screen either way.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.model.sport.ExerciseMetaData;
import com.garvitor.ibody.ui.activity.exercise.ExerciseActivity;
import com.garvitor.ibody.ui.activity.exercise.ExerciseViewActivity;

/**
 * Confirms finishing the exercise: stops and saves the session, then shows its record if kept.
 */
public final class FinishConfirmListener implements View.OnClickListener {
    final ExerciseActivity activity;
    final ConfirmDialog dialog;

    public FinishConfirmListener(ExerciseActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ExerciseServiceManager manager = ExerciseActivity.getSportManager(activity);
        ExerciseMetaData data = manager.getCurrentExercise();
        // Read before stopExercise so the finished session's id is kept; with no current exercise
        // the id is -1, which fails the trackId > 0 check below.
        long trackId = data != null ? data.trackId : -1;
        manager.stopExercise(false);
        ExerciseActivity.getStartButton(activity).setVisibility(View.VISIBLE);
        ExerciseActivity.getFinishButton(activity).setVisibility(View.GONE);
        // A session that never moved leaves no record (saveExercise removes it).
        if (trackId > 0 && ExerciseBusiness.getInstance().getRecord(trackId, null) != null) {
            Intent intent = new Intent(activity, ExerciseViewActivity.class);
            // The record screen gets the track id as a long under the "_id" extra.
            intent.putExtra("_id", trackId);
            activity.startActivity(intent);
        }
        // Runs whether or not the record screen was started, so the exercise screen always closes
        // here.
        activity.finish();
    }
}

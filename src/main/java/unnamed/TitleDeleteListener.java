package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.exercise.ExerciseViewActivity;

/**
 * Title-bar delete button of the exercise record screen. The record is deleted on the exercise
 * worker; the result comes back to the screen's handler (MessageCenter key 7, what 2).
 */
public final class TitleDeleteListener implements View.OnClickListener {
    final ExerciseViewActivity activity;

    public TitleDeleteListener(ExerciseViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showProgress();
        ExerciseBusiness.getInstance().requestDelete(ExerciseViewActivity.getRecordId(activity),
                ExerciseViewActivity.getServerId(activity));
    }
}

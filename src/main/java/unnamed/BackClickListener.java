package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.exercise.ExerciseTypeActivity;

/**
 * Back button of the exercise type picker: closes it.
 */
public final class BackClickListener implements View.OnClickListener {
    final ExerciseTypeActivity activity;

    public BackClickListener(ExerciseTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

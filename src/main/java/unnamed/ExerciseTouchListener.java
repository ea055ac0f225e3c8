package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.garvitor.ibody.ui.activity.exercise.ExerciseActivity;

/**
 * Touches on the exercise screen's root; they pass on to the views below.
 */
public final class ExerciseTouchListener implements View.OnTouchListener {
    final ExerciseActivity activity;

    public ExerciseTouchListener(ExerciseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}

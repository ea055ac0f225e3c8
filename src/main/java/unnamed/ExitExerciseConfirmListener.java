package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.SportsBaseActivity;

/**
 * Exit confirmed while an exercise runs: the exercise is stopped and saved, then the screen exits.
 */
public final class ExitExerciseConfirmListener implements View.OnClickListener {
    final SportsBaseActivity activity;
    final ConfirmDialog dialog;

    public ExitExerciseConfirmListener(SportsBaseActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ExerciseServiceManager.getInstance().stopExercise(false);
        activity.onExit();
    }
}

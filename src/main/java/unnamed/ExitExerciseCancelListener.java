package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.SportsBaseActivity;

/**
 * Exit cancelled while an exercise runs: the dialog closes and the exercise goes on.
 */
public final class ExitExerciseCancelListener implements View.OnClickListener {
    final SportsBaseActivity activity;
    final ConfirmDialog dialog;

    public ExitExerciseCancelListener(SportsBaseActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

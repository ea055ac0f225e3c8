package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import com.garvitor.ibody.R;

/**
 * The step-goal ring of a sport day page: the progress bar progress_sport_goal inside the page
 * root, filled by the day's steps against the goal.
 */
public final class SportGoalView {
    private final ProgressBar ring;
    private int goal;

    public SportGoalView(View root) {
        ring = (ProgressBar) root.findViewById(R.id.progress_sport_goal);
    }

    public void setGoal(int goal) {
        this.goal = goal;
        if (ring != null) {
            ring.setMax(Math.max(goal, 1));
        }
    }

    /** Steps so far; the ring stops full at the goal. */
    public void setSteps(int steps) {
        setProgress(goal > 0 ? Math.min(steps, goal) : 0);
    }

    public void setProgress(int progress) {
        if (ring != null) {
            ring.setProgress(progress);
        }
    }
}

/*
 * Timer task that fails a measurement after a run of invalid frames. Each tick while running is
 * set raises progress by one, and a valid frame resets both. For example, three ticks bring
 * progress to 3 and the fourth tick marks failure, clears the counters and sends the state to
 * measureHandler.
 */
package unnamed;

import com.garvitor.ibody.ui.activity.heart.HeartRateActivity;

import java.util.TimerTask;

public final class HeartRateTimeoutTask extends TimerTask {
    final HeartRateActivity activity;

    public HeartRateTimeoutTask(HeartRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.measuring) {
            if (activity.progress > 2) { // 连续多次为无效画面，认为是测量失败
                HeartRateActivity.markFailed();
                activity.progress = 0;
                activity.running = false;
                activity.measureHandler.sendEmptyMessage(HeartRateActivity.getMeasureState());
            } else if (activity.running) {
                activity.progress++;
            }
        }
    }
}

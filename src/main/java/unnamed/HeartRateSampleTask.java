/*
 * Runnable that copies HeartRateActivity.measureTicks into the progress bar about every 100 ms
 * while measuring is set. It ends once measuring is cleared, and an interrupt is only printed.
 */
package unnamed;

import com.garvitor.ibody.ui.activity.heart.HeartRateActivity;

public final class HeartRateSampleTask implements Runnable {
    final HeartRateActivity activity;

    public HeartRateSampleTask(HeartRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (activity.measuring) {
            activity.progressBar.setProgress(HeartRateActivity.measureTicks);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Timer task that, on every run, calls TimerController.runPeriodic with its controller and the
 * fixed mode 2.
 */
package unnamed;

import java.util.TimerTask;

final class PeriodicTask extends TimerTask {
    final TimerController timer;
    final int mode;

    PeriodicTask(TimerController timer) {
        this.timer = timer;
        this.mode = 2;
    }

    @Override
    public final void run() {
        TimerController.runPeriodic(timer, mode);
    }
}

package unnamed;

/**
 * Runs one piece of work each time its {@link PeriodicTask} fires on a java.util.Timer thread. The
 * task's mode (always 2, the periodic run) selects nothing else here.
 */
public final class TimerController {
    final Runnable work;

    TimerController(Runnable work) {
        this.work = work;
    }

    static void runPeriodic(TimerController controller, int mode) {
        controller.work.run();
    }
}

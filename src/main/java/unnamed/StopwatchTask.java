package unnamed;

import com.garvitor.ibody.model.sport.ExerciseMetaData;
import com.garvitor.ibody.service.ExerciseService;

import java.util.Calendar;
import java.util.TimerTask;

/**
 * The exercise's one-second tick: counts the duration, closes a 15-minute slice of the session at
 * each quarter hour, saves the session every 10 seconds so that it can be resumed, and posts the
 * duration on channel 1 (what 2).
 */
public final class StopwatchTask extends TimerTask {
    final ExerciseService service;

    public StopwatchTask(ExerciseService service) {
        this.service = service;
    }

    @Override
    public void run() {
        long duration;
        synchronized (service.lock) {
            ExerciseMetaData meta = ExerciseService.getServiceMetaData(service);
            if (meta == null) {
                return;
            }
            meta.duration++;
            duration = meta.duration;
            Calendar now = Calendar.getInstance();
            if (now.get(Calendar.MINUTE) % 15 == 0 && now.get(Calendar.SECOND) == 0) {
                now.set(Calendar.MILLISECOND, 0);
                meta.minMetaData.add(ExerciseBusiness.buildMinData(now, meta, false));
                meta.savedSteps = meta.steps;
                meta.savedDistance = meta.distance;
                meta.savedCalories = meta.calories;
            }
            if (duration % 10 == 0) {
                service.saveState();
            }
        }
        MessageCenter.send(1, 2, Long.valueOf(duration));
    }
}

package unnamed;

import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.Sensor;

import com.garvitor.ibody.service.ExerciseService;

/**
 * Step detector on the accelerometer: a step is counted each time the acceleration's magnitude
 * rises through a threshold above gravity, at most one step per 250 ms.
 */
public final class StepSensorListener implements SensorEventListener {
    private static final float THRESHOLD = 11.5f;
    private static final long MIN_INTERVAL_NS = 250000000L;

    final ExerciseService service;
    private boolean above;
    private long lastStep;

    public StepSensorListener(ExerciseService service) {
        this.service = service;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        if (magnitude > THRESHOLD) {
            if (!above && event.timestamp - lastStep >= MIN_INTERVAL_NS) {
                lastStep = event.timestamp;
                ExerciseService.countStep(service);
            }
            above = true;
        } else {
            above = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

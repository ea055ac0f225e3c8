package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.garvitor.ibody.service.ExerciseService;

/**
 * Handler on the exercise service's GPS work thread. Nothing posts work to it yet.
 */
public final class ServiceHandler extends Handler {
    final ExerciseService service;

    public ServiceHandler(ExerciseService service, Looper looper) {
        super(looper);
        this.service = service;
    }
}

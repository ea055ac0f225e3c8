package unnamed;

import android.os.Binder;

import com.garvitor.ibody.service.ExerciseService;

/**
 * Binder returned by ExerciseService.onBind; it hands the bound client the service itself.
 */
public final class LocalBinder extends Binder {
    private final ExerciseService service;

    public LocalBinder(ExerciseService service) {
        this.service = service;
    }

    public ExerciseService getService() {
        return service;
    }
}

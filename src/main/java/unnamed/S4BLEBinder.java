package unnamed;

import android.os.Binder;

import com.garvitor.ibody.service.S4BLEService;

/**
 * Binder of {@link S4BLEService}: hands the bound client the service itself.
 */
public final class S4BLEBinder extends Binder {
    private final S4BLEService service;

    public S4BLEBinder(S4BLEService service) {
        this.service = service;
    }

    public S4BLEService getService() {
        return service;
    }
}

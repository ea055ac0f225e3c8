package unnamed;

import android.os.Binder;

import com.garvitor.ibody.service.MySportsCoreService;

/**
 * Binder returned by MySportsCoreService.onBind; it hands the bound client the service itself.
 */
public final class LocalServiceBinder extends Binder {
    private final MySportsCoreService service;

    public LocalServiceBinder(MySportsCoreService service) {
        this.service = service;
    }

    public MySportsCoreService getService() {
        return service;
    }
}

package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.service.MySportsCoreService;

/**
 * Base of the managers that queue their work on the core service's worker thread. init() binds
 * MySportsCoreService; once it is bound, attach(service) lets the subclass create its handler.
 */
public abstract class BusinessBase {

    /** Application context, set by init(). */
    protected Context context;

    /** Binds the core service; attach runs on the main thread once the binding is made. */
    public void init() {
        context = SportApplication.getInstance().getAppContext();
        context.bindService(new Intent(context, MySportsCoreService.class), new CoreConnection(this),
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Called once the core service is bound; the subclass creates its handler on
     * service.getWorkerThread().
     */
    public abstract void attach(MySportsCoreService service);

    /** Hands the bound service on to the manager. */
    static final class CoreConnection implements ServiceConnection {
        final BusinessBase owner;

        CoreConnection(BusinessBase owner) {
            this.owner = owner;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof LocalServiceBinder) {
                owner.attach(((LocalServiceBinder) binder).getService());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}

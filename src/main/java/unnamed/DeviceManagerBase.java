package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.device.dto.DeviceMsgResDataDetail;
import com.garvitor.ibody.service.AbstactConnectService;

/**
 * Base of a manager that reaches a band through a bound connection service. The subclass binds
 * its service with {@link #serviceConnection}; once bound, {@link #onBind} takes the service and
 * everyone waiting on {@link #lock} wakes. Data read from the band is stored through
 * {@link #uploadDetail}.
 */
public abstract class DeviceManagerBase {
    protected final String logTag = getClass().getSimpleName();
    protected final Object lock = new Object();
    protected final Context context;
    protected AbstactConnectService service;
    private boolean bound;

    protected final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (lock) {
                onBind(binder);
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (lock) {
                service = null;
            }
        }
    };

    protected DeviceManagerBase() {
        context = SportApplication.getInstance().getAppContext();
    }

    /** Binds {@link #serviceConnection} to the subclass's service. */
    public abstract void bindService();

    /** Stops the subclass's service once it is unbound. */
    public abstract void unbindService();

    /** Takes the service out of the binder it returned. */
    public abstract void onBind(IBinder binder);

    /** Binds the service unless it is there already. */
    public final void connectService() {
        if (service == null) {
            bound = true;
            bindService();
        }
    }

    /** Unbinds and stops the service. */
    public final void stopService() {
        synchronized (lock) {
            if (bound) {
                bound = false;
                try {
                    context.unbindService(serviceConnection);
                } catch (IllegalArgumentException e) {
                    AppLogger.getInstance().log(logTag + " unbind: not bound", e);
                }
            }
            service = null;
        }
        unbindService();
    }

    /**
     * Stores the step and sleep minutes read from the band, then reports on MessageCenter 2 what 10
     * (network there, upload can follow) or 11 (no network). Nothing is done without a detail.
     */
    public final void uploadDetail(DeviceMsgResDataDetail detail) {
        if (detail == null) {
            return;
        }
        ExerciseBusiness.getInstance().saveMinDataBatch(detail.pedometerSportMaps);
        SleepBusiness.getInstance().saveSleepMinData(detail.pedometerSleepMaps);
        if (DeviceUtils.isNetworkAvailable(context)) {
            MessageCenter.send(2, 10);
        } else {
            MessageCenter.send(2, 11);
        }
    }
}

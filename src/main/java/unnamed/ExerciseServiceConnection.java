/*
 * Receives the bind result for ExerciseServiceManager and updates its service and bound fields
 * under the manager's lock. A LocalBinder stores the service, marks it bound and calls
 * stopService, which starts logging at once. Any other binder changes nothing. A disconnect clears
 * only bound.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ExerciseServiceConnection implements ServiceConnection {

	final ExerciseServiceManager manager;

	ExerciseServiceConnection(ExerciseServiceManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		if (service instanceof LocalBinder) {
			synchronized (this.manager.lock) {
				this.manager.service = ((LocalBinder) service).getService();
				this.manager.bound = true;
				this.manager.stopService();
			}
		} else {
			String msg = " service IS NOT LocalBinder " + "service:" + service + " class " + service.getClass();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		synchronized (this.manager.lock) {
			this.manager.bound = false;
		}
	}
}

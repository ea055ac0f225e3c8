/*
 * Controls the exercise logging service for the app through one shared instance. bind either
 * restarts logging on a bound service or binds to ExerciseService, and the connection callback
 * then starts logging. stopExercise stops logging, reads the exercise metadata, unbinds and stops
 * the service, then saves it and schedules an upload or queues a deletion. Every read and write of
 * service and bound goes through lock, which ExerciseServiceConnection also holds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.util.Log;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.sport.ExerciseMetaData;
import com.garvitor.ibody.service.ExerciseService;

import java.util.Calendar;

public final class ExerciseServiceManager {
	private static ExerciseServiceManager INSTANCE = new ExerciseServiceManager();
	private final String TAG = "ExerciseServiceManager";
	ExerciseService service;
	private ServiceConnection connection;
	public final Object lock = new Object();
	boolean bound = false;
	private Context context;
	private ExerciseBusiness business;
	
	

	private ExerciseServiceManager() {
		this.context = SportApplication.getInstance().getAppContext();
		this.business = ExerciseBusiness.getInstance();
	}

	public static ExerciseServiceManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Binding is asynchronous. bound stays false until onServiceConnected runs, and logging starts
	 * only then.
	 */
	public void bind() {
		synchronized (lock) {
			if (this.bound) {
				this.stopService();
			} else {
				synchronized (this.lock) {
					if (!this.bound) {
						this.connection = new ExerciseServiceConnection(this);

						Intent intent = new Intent(this.context, ExerciseService.class);
						this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
					}
				}
			}
		}
	}

	/**
	 * Returns false while unbound, including the gap between bind and the connection callback.
	 */
	public boolean isTracking() {
		boolean b = false;
		synchronized (this.lock) {
			if (bound) {
				b = this.service.isLogging();
			}
		}
		return b;
	}

	/**
	 * Calls the service's startLogging while bound and does nothing otherwise.
	 */
	public void stopService() {
		synchronized (this.lock) {
			if (this.bound) {
				this.service.startLogging();
			}
		}
	}

	public void stopExercise(boolean discard) {
		synchronized (this.lock) {
			if (this.bound) {
				this.service.stopLogging();

				// The metadata must be read before unbinding, because getCurrentExercise returns
				// null once bound is cleared.
				final ExerciseMetaData metaData = this.getCurrentExercise();
				
				synchronized (this.lock) {
					try {
						if (this.bound) {
							// unbindService throws IllegalArgumentException for a connection that
							// is not registered. It is caught, so the save or delete below still
							// runs.
							this.context.unbindService(this.connection);
							this.service = null;
							this.connection = null;
							this.bound = false;

							Intent intent = new Intent(this.context, ExerciseService.class);
							this.context.stopService(intent);

						}
					} catch (IllegalArgumentException e) {
						Log.getStackTraceString(e);
					}
				}

				if (!discard) {
					boolean isSuccess = business.saveExercise(metaData);
					if (isSuccess) {
						Calendar cal = Calendar.getInstance();
						String date = DateUtils.formatDate(cal.getTime());
						MessageCenter.send(0, 2, date);
						// An upload is scheduled only for a signed-in user. Otherwise listeners
						// get the same message at once with a null id, as the upload path sends
						// after finishing.
						if (!TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
							business.scheduleUpload(metaData);

						} else {
							MessageCenter.send(1, 3, null);
						}
					}

				} else {
					// Only a track that got a positive provider id is queued for deletion, and the
					// deletion carries no user id.
					if (metaData.trackId > 0) {
						business.requestDelete(metaData.trackId, null);
					}
				}
			} else {
				Log.e(TAG, "No GPSLoggerRemote service connected to this manager");
			}
		}
	}

	public ExerciseMetaData getCurrentExercise() {
		ExerciseMetaData run = null;

		synchronized (this.lock) {
			if (this.bound) {
				run = this.service.getMetaData();
			} else {
				Log.e(TAG, "Remote interface to logging service not found. Started: " + this.bound);
			}
		}
		return run;
	}
}

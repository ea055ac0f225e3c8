package unnamed;

import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Handler;

import com.amap.api.maps.MapView;
import com.garvitor.ibody.ui.activity.exercise.ExerciseActivity;

/**
 * Watches the GPS for the exercise screen: while resumed it posts the number of satellites used
 * in the fix to the screen's handler (what 6, arg1), which shows it as the signal icon.
 */
public final class GpsTracker {
    private final ExerciseActivity activity;
    private final MapView mapView;
    private final Handler handler;
    private final LocationManager locationManager;
    private final GnssStatus.Callback callback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            int used = 0;
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) {
                    used++;
                }
            }
            handler.obtainMessage(6, used, 0).sendToTarget();
        }
    };
    private boolean watching;

    public GpsTracker(ExerciseActivity activity, MapView mapView, Handler handler) {
        this.activity = activity;
        this.mapView = mapView;
        this.handler = handler;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start() {
        handler.obtainMessage(6, 0, 0).sendToTarget();
        resume();
    }

    public void resume() {
        if (!watching && locationManager != null) {
            try {
                watching = locationManager.registerGnssStatusCallback(callback, handler);
            } catch (SecurityException e) {
                watching = false;
            }
        }
    }

    public void pause() {
        if (watching) {
            locationManager.unregisterGnssStatusCallback(callback);
            watching = false;
        }
    }

    public void release() {
        pause();
    }

    public boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}

package unnamed;

import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.garvitor.ibody.R;
import com.garvitor.ibody.model.sport.ExerciseMetaData;
import com.garvitor.ibody.ui.activity.exercise.ExerciseActivity;

import java.util.List;

/**
 * Watches the GPS for the exercise screen: while resumed it posts the number of satellites used
 * in the fix to the screen's handler (what 6, arg1), which shows it as the signal icon; on the
 * screen's map it draws the session's stored fixes and follows the latest.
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
    private int shownPoints;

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

    /**
     * Adds the fixes stored since the last call to the track line (the first gets the start
     * marker) and moves the camera to the latest, with the calls of the record screen's map.
     */
    public void showTrack(ExerciseMetaData data) {
        List<LatLng> points = data != null ? ExerciseBusiness.getInstance().getTrackPoints(data.trackId) : null;
        if (points == null || points.size() <= shownPoints) {
            return;
        }
        AMap map = mapView.getMap();
        if (shownPoints == 0) {
            map.addMarker(new MarkerOptions().position(points.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_start)));
        }
        PolylineOptions line = new PolylineOptions();
        for (LatLng point : points.subList(Math.max(0, shownPoints - 1), points.size())) {
            line.add(point);
        }
        line.color(activity.getResources().getColor(R.color.line_color_new));
        line.width((int) activity.getResources().getDimension(R.dimen.mapview_line_width));
        map.addPolyline(line);
        map.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(points.get(points.size() - 1), 14, 0, 30)));
        shownPoints = points.size();
    }

    public boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}

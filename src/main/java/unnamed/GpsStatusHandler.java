package unnamed;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import com.garvitor.ibody.service.ExerciseService;

/**
 * Counts the satellites used in the current fix on each satellite status event and hands the
 * count to the exercise service (4 or more stops the step sensor there).
 */
public final class GpsStatusHandler implements GpsStatus.Listener {
    final ExerciseService service;

    public GpsStatusHandler(ExerciseService service) {
        this.service = service;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        if (event != GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            return;
        }
        LocationManager manager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        GpsStatus status = manager != null ? manager.getGpsStatus(null) : null;
        int count = 0;
        if (status != null) {
            for (GpsSatellite satellite : status.getSatellites()) {
                if (satellite.usedInFix()) {
                    count++;
                }
            }
        }
        ExerciseService.setFixCount(service, count);
    }
}

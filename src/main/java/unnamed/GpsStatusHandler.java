package unnamed;

import android.location.GpsSatellite;
import android.location.GpsStatus;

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
        GpsStatus status = ExerciseService.getLocationManager(service).getGpsStatus(null);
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

/*
 * Keeps GPS state on the location service for others to read. The number of satellites used in the
 * fix is recounted on each satellite status event and reset when the GPS stops. The latest NMEA
 * sentence and its timestamp are replaced on every sentence.
 */
package unnamed;

import android.location.GpsSatellite;
import android.location.GpsStatus;

/**
 * GPS status and NMEA listener of {@link LocationService}: counts the satellites used in the fix and
 * keeps the last NMEA sentence.
 */
final class GpsStatusListener implements GpsStatus.Listener, GpsStatus.NmeaListener {
    final LocationService service;

    GpsStatusListener(LocationService service) {
        this.service = service;
    }

    @Override
    public final void onGpsStatusChanged(int event) {
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            // With a null argument the manager creates a new GpsStatus for each event; a null
            // result leaves the count at 0.
            GpsStatus status = service.locationManager.getGpsStatus(null);
            int count = 0;
            if (status != null) {
                for (GpsSatellite satellite : status.getSatellites()) {
                    if (satellite.usedInFix()) {
                        count++;
                    }
                }
            }
            service.satellitesInFix = count;
        } else if (event == GpsStatus.GPS_EVENT_STOPPED) {
            // Once the GPS engine stops, the count drops to 0 instead of keeping the last value
            // seen.
            service.satellitesInFix = 0;
        }
    }

    @Override
    public final void onNmeaReceived(long timestamp, String nmea) {
        service.nmeaTime = timestamp;
        service.nmeaSentence = nmea;
    }
}

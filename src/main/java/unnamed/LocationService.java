package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Passive location watcher: {@link LocationThread} runs it on its own looper, with the GPS status and
 * NMEA listener and passive location updates. It keeps the last location, satellite count and NMEA
 * sentence it was told of. No code of the app starts that thread.
 */
public final class LocationService {
    /** Least time between two passive updates, in milliseconds. */
    static final long MIN_TIME = 60000L;

    final LocationManager locationManager;
    Looper looper;
    GpsStatusListener gpsStatusListener;
    Handler resultHandler;
    final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
        }
    };

    Location lastLocation;
    int satellitesInFix;
    long nmeaTime;
    String nmeaSentence;

    LocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}

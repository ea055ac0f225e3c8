/*
 * Runs a Looper on its own thread. On that thread it fills LocationService's looper, GPS status
 * listener and result handler, registers for GPS status and NMEA events, then starts passive
 * location updates with a 10 metre minimum distance.
 */
package unnamed;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

final class LocationThread extends Thread {

    final LocationService service;

    LocationThread(LocationService service, String name) {
        super(name);
        this.service = service;
    }

    @Override
    public final void run() {
        // Must come first: new Handler() and requestLocationUpdates without a Looper argument both
        // bind to this thread's looper, and the listener callbacks are delivered here.
        Looper.prepare();
        service.looper = Looper.myLooper();
        service.gpsStatusListener = new GpsStatusListener(service);
        service.locationManager.addGpsStatusListener(service.gpsStatusListener);
        service.locationManager.addNmeaListener(service.gpsStatusListener);
        service.resultHandler = new Handler();
        // 设置定位方式，passive没有功耗,不主动去定位，只是在其它的APP使用的时候，才使用它
        service.locationManager.requestLocationUpdates(
                LocationManager.PASSIVE_PROVIDER, LocationService.MIN_TIME, 10,
                service.locationListener);
        // Blocks until the looper is quit; run returns only then.
        Looper.loop();
    }

}

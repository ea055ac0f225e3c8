package com.amap.api.location;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the map SDK's location manager (the oldest served location SDK no longer has this
 * class). It hands every call on to Android's LocationManager: fixes reach the app's listener as
 * {@link AMapLocation}, and satellite status reaches GpsStatus listeners as the GpsStatus events,
 * taken from the GNSS status callbacks that newer Android versions offer instead.
 */
public class LocationManagerProxy {

  private final LocationManager manager;
  private final Map<AMapLocationListener, LocationListener> locationListeners =
      new HashMap<AMapLocationListener, LocationListener>();
  private final Map<GpsStatus.Listener, GnssStatus.Callback> statusListeners =
      new HashMap<GpsStatus.Listener, GnssStatus.Callback>();
  private volatile GnssStatus lastStatus;
  private volatile int timeToFirstFix;

  private LocationManagerProxy(Context context) {
    manager = (LocationManager) context.getApplicationContext()
        .getSystemService(Context.LOCATION_SERVICE);
  }

  public static LocationManagerProxy getInstance(Context context) {
    return new LocationManagerProxy(context);
  }

  /** Fixes of {@code provider} go to {@code listener} on the calling thread's looper. */
  public synchronized void requestLocationUpdates(String provider, long minTime, float minDistance,
      final AMapLocationListener listener) {
    removeUpdates(listener);
    LocationListener forward = new LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
        listener.onLocationChanged(new AMapLocation(location));
      }

      @Override
      public void onStatusChanged(String name, int status, Bundle extras) {
        listener.onStatusChanged(name, status, extras);
      }

      @Override
      public void onProviderEnabled(String name) {
        listener.onProviderEnabled(name);
      }

      @Override
      public void onProviderDisabled(String name) {
        listener.onProviderDisabled(name);
      }
    };
    locationListeners.put(listener, forward);
    manager.requestLocationUpdates(provider, minTime, minDistance, forward, looper());
  }

  public synchronized void removeUpdates(AMapLocationListener listener) {
    LocationListener forward = locationListeners.remove(listener);
    if (forward != null) {
      manager.removeUpdates(forward);
    }
  }

  public synchronized boolean addGpsStatusListener(final GpsStatus.Listener listener) {
    if (listener == null || statusListeners.containsKey(listener)) {
      return listener != null;
    }
    GnssStatus.Callback callback = new GnssStatus.Callback() {
      @Override
      public void onStarted() {
        listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
      }

      @Override
      public void onStopped() {
        listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
      }

      @Override
      public void onFirstFix(int ttffMillis) {
        timeToFirstFix = ttffMillis;
        listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
      }

      @Override
      public void onSatelliteStatusChanged(GnssStatus status) {
        lastStatus = status;
        listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
      }
    };
    statusListeners.put(listener, callback);
    return manager.registerGnssStatusCallback(callback, new Handler(looper()));
  }

  public synchronized void removeGpsStatusListener(GpsStatus.Listener listener) {
    GnssStatus.Callback callback = statusListeners.remove(listener);
    if (callback != null) {
      manager.unregisterGnssStatusCallback(callback);
    }
  }

  /** The satellites of the last status reported; {@code status} is not reused. */
  public GpsStatus getGpsStatus(GpsStatus status) {
    GnssStatus last = lastStatus;
    return GpsStatus.create(last != null ? last : new GnssStatus.Builder().build(), timeToFirstFix);
  }

  private static Looper looper() {
    Looper looper = Looper.myLooper();
    return looper != null ? looper : Looper.getMainLooper();
  }
}

package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the map SDK's location fix (the served location SDK lacks the proxy the app uses):
 * an Android Location.
 */
public class AMapLocation extends Location {

  public AMapLocation(Location location) {
    super(location);
  }

  public AMapLocation(String provider) {
    super(provider);
  }
}

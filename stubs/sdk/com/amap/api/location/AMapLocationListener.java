package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for the map SDK's location listener (the served location SDK lacks the proxy the app
 * uses): an Android LocationListener that also takes fixes as {@link AMapLocation}.
 */
public interface AMapLocationListener extends LocationListener {

  void onLocationChanged(AMapLocation location);
}

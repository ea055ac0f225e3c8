package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for the map SDK (its served build draws through a native engine built for Android
 * devices only: under the test host camera moves fail and markers come back null, and it reaches
 * the maker's servers on its own).
 */
public final class CameraUpdateFactory {

  private CameraUpdateFactory() {
  }

  public static CameraUpdate newCameraPosition(CameraPosition position) {
    return new CameraUpdate(position, null, 0);
  }

  public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
    return new CameraUpdate(null, bounds, padding);
  }
}

package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK (its served build draws through a native engine built for Android
 * devices only: under the test host camera moves fail and markers come back null, and it reaches
 * the maker's servers on its own).
 */
public final class BitmapDescriptorFactory {

  private BitmapDescriptorFactory() {
  }

  public static BitmapDescriptor fromResource(int resourceId) {
    return new BitmapDescriptor(resourceId);
  }
}

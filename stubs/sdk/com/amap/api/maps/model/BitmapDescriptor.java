package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK (its served build draws through a native engine built for Android
 * devices only: under the test host camera moves fail and markers come back null, and it reaches
 * the maker's servers on its own). A marker image, named by its drawable resource.
 */
public final class BitmapDescriptor {

  private final int resourceId;

  BitmapDescriptor(int resourceId) {
    this.resourceId = resourceId;
  }

  public int getResourceId() {
    return resourceId;
  }
}

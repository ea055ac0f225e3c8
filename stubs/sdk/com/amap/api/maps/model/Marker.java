package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK (its served build draws through a native engine built for Android
 * devices only: under the test host camera moves fail and markers come back null, and it reaches
 * the maker's servers on its own). A marker on the map, as its options made it.
 */
public final class Marker {

  private final MarkerOptions options;

  public Marker(MarkerOptions options) {
    this.options = options;
  }

  public LatLng getPosition() {
    return options.getPosition();
  }

  public String getTitle() {
    return options.getTitle();
  }
}

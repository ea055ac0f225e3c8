package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK (its served build draws through a native engine built for Android
 * devices only: under the test host camera moves fail and markers come back null, and it reaches
 * the maker's servers on its own). The smallest box holding the points given to its builder.
 */
public final class LatLngBounds {

  public final LatLng southwest;
  public final LatLng northeast;

  public LatLngBounds(LatLng southwest, LatLng northeast) {
    this.southwest = southwest;
    this.northeast = northeast;
  }

  public LatLng getCenter() {
    return new LatLng((southwest.latitude + northeast.latitude) / 2,
        (southwest.longitude + northeast.longitude) / 2);
  }

  public static final class Builder {
    private double south = Double.NaN;
    private double north;
    private double west;
    private double east;

    public Builder include(LatLng point) {
      if (Double.isNaN(south)) {
        south = north = point.latitude;
        west = east = point.longitude;
      } else {
        south = Math.min(south, point.latitude);
        north = Math.max(north, point.latitude);
        west = Math.min(west, point.longitude);
        east = Math.max(east, point.longitude);
      }
      return this;
    }

    public LatLngBounds build() {
      if (Double.isNaN(south)) {
        throw new IllegalStateException("no included points");
      }
      return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }
  }
}

package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK (its served build draws through a native engine built for Android
 * devices only: under the test host camera moves fail and markers come back null, and it reaches
 * the maker's servers on its own). A point: latitude and longitude in degrees.
 */
public final class LatLng {

  public final double latitude;
  public final double longitude;

  public LatLng(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof LatLng)) {
      return false;
    }
    LatLng other = (LatLng) o;
    return Double.compare(latitude, other.latitude) == 0
        && Double.compare(longitude, other.longitude) == 0;
  }

  @Override
  public int hashCode() {
    return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
  }

  @Override
  public String toString() {
    return "lat/lng: (" + latitude + "," + longitude + ")";
  }
}

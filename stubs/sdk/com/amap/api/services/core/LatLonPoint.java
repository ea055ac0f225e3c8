package com.amap.api.services.core;

/**
 * Stand-in for the map SDK's search part (its served build looks addresses up on the maker's
 * servers, which no test may reach). A point: latitude and longitude in degrees.
 */
public class LatLonPoint {

  private final double latitude;
  private final double longitude;

  public LatLonPoint(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }
}

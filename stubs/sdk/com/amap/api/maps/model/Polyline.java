package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK (its served build draws through a native engine built for Android
 * devices only: under the test host camera moves fail and markers come back null, and it reaches
 * the maker's servers on its own). A line on the map.
 */
public final class Polyline {

  private final List<LatLng> points;
  private final float width;
  private int color;

  public Polyline(PolylineOptions options) {
    points = new ArrayList<LatLng>(options.getPoints());
    width = options.getWidth();
    color = options.getColor();
  }

  public List<LatLng> getPoints() {
    return points;
  }

  public float getWidth() {
    return width;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }
}

package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK (its served build draws through a native engine built for Android
 * devices only: under the test host camera moves fail and markers come back null, and it reaches
 * the maker's servers on its own). What a line is to be: its points in order, colour and width in pixels.
 */
public final class PolylineOptions {

  private final List<LatLng> points = new ArrayList<LatLng>();
  private int color = 0xff000000;
  private float width = 10;

  public PolylineOptions add(LatLng point) {
    points.add(point);
    return this;
  }

  public PolylineOptions color(int color) {
    this.color = color;
    return this;
  }

  public PolylineOptions width(float width) {
    this.width = width;
    return this;
  }

  public List<LatLng> getPoints() {
    return points;
  }

  public int getColor() {
    return color;
  }

  public float getWidth() {
    return width;
  }
}

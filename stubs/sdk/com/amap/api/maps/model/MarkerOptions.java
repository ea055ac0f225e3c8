package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK (its served build draws through a native engine built for Android
 * devices only: under the test host camera moves fail and markers come back null, and it reaches
 * the maker's servers on its own). What a marker is to be: position, title, icon, anchor (fractions of the icon, by default
 * its bottom centre) and whether it can be dragged.
 */
public final class MarkerOptions {

  private LatLng position;
  private String title;
  private BitmapDescriptor icon;
  private boolean draggable;
  private float anchorU = 0.5f;
  private float anchorV = 1.0f;

  public MarkerOptions position(LatLng position) {
    this.position = position;
    return this;
  }

  public MarkerOptions title(String title) {
    this.title = title;
    return this;
  }

  public MarkerOptions icon(BitmapDescriptor icon) {
    this.icon = icon;
    return this;
  }

  public MarkerOptions draggable(boolean draggable) {
    this.draggable = draggable;
    return this;
  }

  public MarkerOptions anchor(float u, float v) {
    this.anchorU = u;
    this.anchorV = v;
    return this;
  }

  public LatLng getPosition() {
    return position;
  }

  public String getTitle() {
    return title;
  }

  public BitmapDescriptor getIcon() {
    return icon;
  }

  public boolean isDraggable() {
    return draggable;
  }

  public float getAnchorU() {
    return anchorU;
  }

  public float getAnchorV() {
    return anchorV;
  }
}

package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for the map SDK (its served build draws through a native engine built for Android
 * devices only: under the test host camera moves fail and markers come back null, and it reaches
 * the maker's servers on its own). A camera move: to a position, or to fit a box with padding in pixels.
 */
public final class CameraUpdate {

  final CameraPosition position;
  final LatLngBounds bounds;
  final int padding;

  CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
    this.position = position;
    this.bounds = bounds;
    this.padding = padding;
  }
}

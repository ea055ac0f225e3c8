package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK (its served build draws through a native engine built for Android
 * devices only: under the test host camera moves fail and markers come back null, and it reaches
 * the maker's servers on its own). The map of a MapView: it keeps the camera and the markers and lines added; nothing is drawn.
 */
public class AMap {

  /** Told once the map is ready to take markers and lines. */
  public interface OnMapLoadedListener {
    void onMapLoaded();
  }

  private final MapView view;
  private final List<Marker> markers = new ArrayList<Marker>();
  private final List<Polyline> polylines = new ArrayList<Polyline>();
  private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 3, 0, 0);

  AMap(MapView view) {
    this.view = view;
  }

  public void setOnMapLoadedListener(OnMapLoadedListener listener) {
    view.setOnMapLoadedListener(listener);
  }

  public void moveCamera(CameraUpdate update) {
    if (update.position != null) {
      camera = update.position;
    } else {
      camera = fit(update.bounds, update.padding);
    }
  }

  /** Moves at once: there is no animation. */
  public void animateCamera(CameraUpdate update) {
    moveCamera(update);
  }

  public CameraPosition getCameraPosition() {
    return camera;
  }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options);
    markers.add(marker);
    return marker;
  }

  public Polyline addPolyline(PolylineOptions options) {
    Polyline line = new Polyline(options);
    polylines.add(line);
    return line;
  }

  public List<Marker> getMarkers() {
    return markers;
  }

  public List<Polyline> getPolylines() {
    return polylines;
  }

  /** The camera on the box's centre at the largest whole zoom (256-px tiles) that shows the box. */
  private CameraPosition fit(LatLngBounds bounds, int padding) {
    int width = Math.max(1, view.getWidth() - 2 * padding);
    int height = Math.max(1, view.getHeight() - 2 * padding);
    double lonSpan = Math.max(1e-9, bounds.northeast.longitude - bounds.southwest.longitude) / 360;
    double latSpan = Math.max(1e-9, mercatorY(bounds.northeast.latitude)
        - mercatorY(bounds.southwest.latitude));
    double zoom = Math.min(log2(width / 256.0 / lonSpan), log2(height / 256.0 / latSpan));
    zoom = Math.max(3, Math.min(20, Math.floor(zoom)));
    return new CameraPosition(bounds.getCenter(), (float) zoom, camera.tilt, camera.bearing);
  }

  /** Latitude as a fraction of the world's height in the Mercator projection. */
  private static double mercatorY(double latitude) {
    double sin = Math.sin(Math.toRadians(latitude));
    return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
  }

  private static double log2(double value) {
    return Math.log(value) / Math.log(2);
  }
}

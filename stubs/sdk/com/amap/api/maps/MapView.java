package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the map SDK (its served build draws through a native engine built for Android
 * devices only: under the test host camera moves fail and markers come back null, and it reaches
 * the maker's servers on its own). The view that holds an {@link AMap}. Once created (onCreate) and laid out with a size, the
 * map counts as loaded and its loaded listener is told, on the main thread.
 */
public class MapView extends FrameLayout {

  private AMap map;
  private AMap.OnMapLoadedListener loadedListener;
  private boolean created;
  private boolean loaded;
  private boolean resumed;

  public MapView(Context context) {
    super(context);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AMap getMap() {
    if (map == null) {
      map = new AMap(this);
    }
    return map;
  }

  public void onCreate(Bundle savedInstanceState) {
    created = true;
    maybeLoaded();
  }

  public void onResume() {
    resumed = true;
  }

  public void onPause() {
    resumed = false;
  }

  public void onSaveInstanceState(Bundle outState) {
  }

  public void onDestroy() {
    created = false;
    loadedListener = null;
  }

  void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
    loadedListener = listener;
    if (loaded) {
      tellLoaded();
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    maybeLoaded();
  }

  private void maybeLoaded() {
    if (created && !loaded && getWidth() > 0 && getHeight() > 0) {
      loaded = true;
      tellLoaded();
    }
  }

  private void tellLoaded() {
    post(new Runnable() {
      @Override
      public void run() {
        AMap.OnMapLoadedListener listener = loadedListener;
        if (listener != null && created) {
          listener.onMapLoaded();
        }
      }
    });
  }
}

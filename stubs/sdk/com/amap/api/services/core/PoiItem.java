package com.amap.api.services.core;

/**
 * Stand-in for the map SDK's search part (its served build looks addresses up on the maker's
 * servers, which no test may reach). A named place near a point; it reads as its title.
 */
public class PoiItem {

  private final String id;
  private final LatLonPoint point;
  private final String title;
  private final String snippet;

  public PoiItem(String id, LatLonPoint point, String title, String snippet) {
    this.id = id;
    this.point = point;
    this.title = title;
    this.snippet = snippet;
  }

  public LatLonPoint getLatLonPoint() {
    return point;
  }

  public String getTitle() {
    return title;
  }

  @Override
  public String toString() {
    return title;
  }
}

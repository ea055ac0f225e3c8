package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the map SDK's route search, only for the start and end of a route request (see
 * {@link p}); no route is searched.
 */
public class RouteSearch {

  private RouteSearch() {
  }

  /** The start and end points of a route. */
  public static class FromAndTo {

    private final LatLonPoint from;
    private final LatLonPoint to;

    public FromAndTo(LatLonPoint from, LatLonPoint to) {
      this.from = from;
      this.to = to;
    }

    public LatLonPoint getFrom() {
      return from;
    }

    public LatLonPoint getTo() {
      return to;
    }
  }
}

package com.amap.api.services.route;

/**
 * Stand-in for the map SDK's base route request under its short name, which the route request
 * class {@code i} extends (no served build of the SDK has it): the start and end and the mode.
 */
public class p {

  private final RouteSearch.FromAndTo fromAndTo;
  private final int mode;

  public p(RouteSearch.FromAndTo fromAndTo, int mode) {
    this.fromAndTo = fromAndTo;
    this.mode = mode;
  }

  public RouteSearch.FromAndTo getFromAndTo() {
    return fromAndTo;
  }

  public int getMode() {
    return mode;
  }
}

package com.amap.api.services.geocoder;

/**
 * Stand-in for the map SDK's search part (its served build looks addresses up on the maker's
 * servers, which no test may reach). The answer to a name-to-point search, which the app never makes.
 */
public class GeocodeResult {

  private GeocodeResult() {
  }
}

package com.amap.api.services.geocoder;

/**
 * Stand-in for the map SDK's search part (its served build looks addresses up on the maker's
 * servers, which no test may reach). The answer to a {@link RegeocodeQuery}.
 */
public class RegeocodeResult {

  private final RegeocodeQuery query;
  private final RegeocodeAddress address;

  RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
    this.query = query;
    this.address = address;
  }

  public RegeocodeQuery getRegeocodeQuery() {
    return query;
  }

  public RegeocodeAddress getRegeocodeAddress() {
    return address;
  }
}

package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Stand-in for the map SDK's search part (its served build looks addresses up on the maker's
 * servers, which no test may reach). The address found for a point and the places there.
 */
public class RegeocodeAddress {

  private final String formatAddress;
  private final List<PoiItem> pois;

  RegeocodeAddress(String formatAddress, List<PoiItem> pois) {
    this.formatAddress = formatAddress;
    this.pois = pois;
  }

  public String getFormatAddress() {
    return formatAddress;
  }

  public List<PoiItem> getPois() {
    return pois;
  }
}

package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Route request adding pass points, avoid polygons and an avoid road to the from/to pair and mode
 * handed to p.
 */
public class i extends p {
  private String e_2;
  private List<List<LatLonPoint>> d;//避让区域List
  private List<LatLonPoint> c;//途经点list

  public i(RouteSearch.FromAndTo fromAndTo, int mode, List<LatLonPoint> passPoints,
                          List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
    super(fromAndTo, mode);
    this.c = passPoints;
    this.d = avoidPolygons;
    this.e_2 = avoidRoad;
  }

  /**
   * Pass points as "lon,lat" pairs, longitude first, joined by ";"; two points give
   * "116.3,39.9;116.4,40.0". Returns null, not "", for a null or empty list.
   */
  public String a() {
    StringBuffer buffer = new StringBuffer();
    if ((this.c == null) || (this.c.size() == 0))
      return null;
    for (int i = 0; ; i++) {
      if (i >= this.c.size()) {
        return buffer.toString();
      }
      LatLonPoint point = this.c.get(i);
      buffer.append(point.getLongitude());
      buffer.append(",");
      buffer.append(point.getLatitude());
      // The ";" goes only between points, so the string never ends with one.
      if (i < -1 + this.c.size())
        buffer.append(";");
    }
  }

  public boolean b() {
    return !com.amap.api.services.core.e.a(a());
  }

  // 区域内的点用";"分隔，区域之间用"|"分隔
  public String c() {
    StringBuffer buffer = new StringBuffer();
    // Null for no polygons. Polygons [[A,B],[C]] give "A;B|C"; an empty inner polygon still adds
    // its "|".
    if ((this.d == null) || (this.d.size() == 0))
      return null;
    for (int i = 0; i < this.d.size(); i++) {
      List<LatLonPoint> polygon = this.d.get(i);
      for (int j = 0; j < polygon.size(); j++) {
        LatLonPoint point = polygon.get(j);
        buffer.append(point.getLongitude());
        buffer.append(",");
        buffer.append(point.getLatitude());
        if (j < -1 + polygon.size())
          buffer.append(";");
      }
      if (i < -1 + this.d.size())
        buffer.append("|");
    }
    return buffer.toString();
  }

  public boolean d() {
    return !com.amap.api.services.core.e.a(c());
  }

  public String e()
  {
    return this.e_2;
  }

  public boolean f() {
    return !com.amap.api.services.core.e.a(e());
  }
}

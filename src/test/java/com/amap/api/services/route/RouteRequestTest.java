/*
 * Builds i objects from fixed coordinates and checks what their methods a to f return, first with
 * two pass points, two areas and a road name given, then with those left null or empty.
 */
package com.amap.api.services.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The pass points, avoid areas and avoid road of a route request, as strings and presence. */
public class RouteRequestTest {

  /**
   * Shared start and end pair; neither test varies it or the 0 passed beside it.
   */
  private static final RouteSearch.FromAndTo FROM_TO =
      new RouteSearch.FromAndTo(new LatLonPoint(39.9, 116.3), new LatLonPoint(40.0, 116.4));

  @Test
  public void pointsAreasAndRoadAsRequestStrings() {
    LatLonPoint a = new LatLonPoint(39.9, 116.3);
    LatLonPoint b = new LatLonPoint(40.0, 116.4);
    LatLonPoint c = new LatLonPoint(41.5, 117.25);
    List<List<LatLonPoint>> areas = Arrays.asList(Arrays.asList(a, b), Arrays.asList(c));
    i request = new i(FROM_TO, 0, Arrays.asList(a, b), areas, "G6");

    // The expected strings write each point as longitude,latitude, join points with ';' and areas
    // with '|', so areas (a, b) and (c) give the text before and after the bar.
    assertEquals("116.3,39.9;116.4,40.0", request.a());
    assertEquals("116.3,39.9;116.4,40.0|117.25,41.5", request.c());
    assertEquals("G6", request.e());
    assertTrue(request.b());
    assertTrue(request.d());
    assertTrue(request.f());
  }

  @Test
  public void missingOrEmptyPartsAreAbsent() {
    i none = new i(FROM_TO, 0, null, null, null);
    assertNull(none.a());
    assertNull(none.c());
    assertFalse(none.b());
    assertFalse(none.d());
    assertFalse(none.f());

    // Empty lists and an empty road name are expected to give the same null and false results as
    // null does.
    i empty = new i(FROM_TO, 0, Collections.<LatLonPoint>emptyList(),
        Collections.<List<LatLonPoint>>emptyList(), "");
    assertNull(empty.a());
    assertFalse(empty.b());
    assertFalse(empty.d());
    assertFalse(empty.f());
  }
}

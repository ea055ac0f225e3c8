package com.amap.api.services.core;

/**
 * Stand-in for the map SDK's string helper under its short name, for the route request class
 * {@code com.amap.api.services.route.i} (no served build of the SDK has it).
 */
public class e {

  private e() {
  }

  /** Whether the string is null or empty. */
  public static boolean a(String s) {
    return s == null || s.length() == 0;
  }
}

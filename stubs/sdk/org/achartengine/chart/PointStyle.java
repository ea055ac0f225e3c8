package org.achartengine.chart;

/** Stand-in for the charting library's point styles (library not served by any registry). */
public enum PointStyle {
  CIRCLE
}

/*
 * Stores the style set for one series. Only the colour can be read back, because no other field
 * has a getter, whereas the library's renderer exposes and draws with all of them.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

/**
 * Stand-in for the charting library's per-series style (not served by any registry): it keeps
 * the options the app sets.
 */
public class XYSeriesRenderer {

  private int color;
  private boolean fillBelowLine;
  private int fillBelowLineColor;
  private float lineWidth = 1;
  private int chartValuesDistance;
  private BasicStroke stroke = BasicStroke.SOLID;
  private boolean fillPoints;
  private PointStyle pointStyle;
  private boolean showLegendItem = true;
  private float chartValuesSpacing;
  private float chartValuesTextSize;

  public void setColor(int color) {
    this.color = color;
  }

  public int getColor() {
    return color;
  }

  public void setFillBelowLine(boolean fill) {
    this.fillBelowLine = fill;
  }

  public void setFillBelowLineColor(int color) {
    this.fillBelowLineColor = color;
  }

  public void setLineWidth(float width) {
    this.lineWidth = width;
  }

  public void setDisplayChartValuesDistance(int distance) {
    this.chartValuesDistance = distance;
  }

  public void setStroke(BasicStroke stroke) {
    this.stroke = stroke;
  }

  public void setFillPoints(boolean fill) {
    this.fillPoints = fill;
  }

  public void setPointStyle(PointStyle style) {
    this.pointStyle = style;
  }

  public void setShowLegendItem(boolean show) {
    this.showLegendItem = show;
  }

  public void setChartValuesSpacing(float spacing) {
    this.chartValuesSpacing = spacing;
  }

  public void setChartValuesTextSize(float size) {
    this.chartValuesTextSize = size;
  }
}

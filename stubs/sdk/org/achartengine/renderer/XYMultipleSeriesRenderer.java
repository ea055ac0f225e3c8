/*
 * Keeps every chart option the app sets but draws nothing. Only the axis bounds, the background
 * flag and colour, the series styles and the x text labels can be read back, because no other
 * field has a getter. The library's renderer, by contrast, exposes these options and draws with
 * them.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the charting library's chart style (not served by any registry): it keeps the
 * axes, labels, margins, colours and series styles the app sets, for the chart view that holds it.
 */
public class XYMultipleSeriesRenderer {

  public enum Orientation {
    HORIZONTAL, VERTICAL
  }

  private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
  private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
  private Orientation orientation = Orientation.HORIZONTAL;
  private double xAxisMin = Double.MAX_VALUE;
  private double xAxisMax = -Double.MAX_VALUE;
  private double yAxisMin = Double.MAX_VALUE;
  private double yAxisMax = -Double.MAX_VALUE;
  private float labelsTextSize = 10;
  private float axisTitleTextSize = 12;
  private float legendTextSize = 12;
  private boolean showGridY;
  private boolean showGridX;
  private int gridColor;
  private int xLabels = 5;
  private int yLabels = 5;
  private Paint.Align xLabelsAlign = Paint.Align.CENTER;
  private Paint.Align yLabelsAlign = Paint.Align.CENTER;
  private float xLabelsPadding;
  private boolean showAxes = true;
  private int[] margins = {20, 30, 10, 20};
  private int marginsColor;
  private boolean zoomButtonsVisible;
  private boolean zoomXEnabled = true;
  private boolean zoomYEnabled = true;
  private boolean panXEnabled = true;
  private boolean panYEnabled = true;
  private boolean showLegend = true;
  private float pointSize = 3;
  private boolean applyBackgroundColor;
  private int backgroundColor;
  private int labelsColor;
  private int xLabelsColor;
  private final Map<Integer, Integer> yLabelsColors = new TreeMap<Integer, Integer>();
  private double barSpacing;

  public void setOrientation(Orientation orientation) {
    this.orientation = orientation;
  }

  public void setXAxisMin(double min) {
    this.xAxisMin = min;
  }

  public void setXAxisMax(double max) {
    this.xAxisMax = max;
  }

  public void setYAxisMin(double min) {
    this.yAxisMin = min;
  }

  public void setYAxisMax(double max) {
    this.yAxisMax = max;
  }

  public double getXAxisMin() {
    return xAxisMin;
  }

  public double getXAxisMax() {
    return xAxisMax;
  }

  public double getYAxisMin() {
    return yAxisMin;
  }

  public double getYAxisMax() {
    return yAxisMax;
  }

  public void setLabelsTextSize(float size) {
    this.labelsTextSize = size;
  }

  public void setAxisTitleTextSize(float size) {
    this.axisTitleTextSize = size;
  }

  public void setLegendTextSize(float size) {
    this.legendTextSize = size;
  }

  /** Grid lines on both axes. */
  public void setShowGrid(boolean show) {
    this.showGridX = show;
    this.showGridY = show;
  }

  public void setShowGridX(boolean show) {
    this.showGridX = show;
  }

  public void setGridColor(int color) {
    this.gridColor = color;
  }

  /** Number of numeric x labels; 0 leaves only the text labels. */
  public void setXLabels(int count) {
    this.xLabels = count;
  }

  public void setYLabels(int count) {
    this.yLabels = count;
  }

  public void setXLabelsAlign(Paint.Align align) {
    this.xLabelsAlign = align;
  }

  public void setYLabelsAlign(Paint.Align align) {
    this.yLabelsAlign = align;
  }

  public void setXLabelsPadding(float padding) {
    this.xLabelsPadding = padding;
  }

  public void setShowAxes(boolean show) {
    this.showAxes = show;
  }

  /** Margins as {top, left, bottom, right}. */
  public void setMargins(int[] margins) {
    this.margins = margins;
  }

  public void setMarginsColor(int color) {
    this.marginsColor = color;
  }

  public void setZoomButtonsVisible(boolean visible) {
    this.zoomButtonsVisible = visible;
  }

  public void setZoomEnabled(boolean x, boolean y) {
    this.zoomXEnabled = x;
    this.zoomYEnabled = y;
  }

  public void setPanEnabled(boolean x, boolean y) {
    this.panXEnabled = x;
    this.panYEnabled = y;
  }

  public void setShowLegend(boolean show) {
    this.showLegend = show;
  }

  public void setPointSize(float size) {
    this.pointSize = size;
  }

  public void setApplyBackgroundColor(boolean apply) {
    this.applyBackgroundColor = apply;
  }

  public boolean isApplyBackgroundColor() {
    return applyBackgroundColor;
  }

  public void setBackgroundColor(int color) {
    this.backgroundColor = color;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public void setLabelsColor(int color) {
    this.labelsColor = color;
  }

  public void setXLabelsColor(int color) {
    this.xLabelsColor = color;
  }

  /** Colour of the y labels of one scale. */
  public void setYLabelsColor(int scale, int color) {
    yLabelsColors.put(scale, color);
  }

  public void setBarSpacing(double spacing) {
    this.barSpacing = spacing;
  }

  public void addSeriesRenderer(XYSeriesRenderer renderer) {
    seriesRenderers.add(renderer);
  }

  public void removeAllRenderers() {
    seriesRenderers.clear();
  }

  public int getSeriesRendererCount() {
    return seriesRenderers.size();
  }

  public XYSeriesRenderer getSeriesRendererAt(int index) {
    return seriesRenderers.get(index);
  }

  public void addXTextLabel(double x, String text) {
    xTextLabels.put(x, text);
  }

  public void clearXTextLabels() {
    xTextLabels.clear();
  }

  public String getXTextLabel(double x) {
    return xTextLabels.get(x);
  }
}

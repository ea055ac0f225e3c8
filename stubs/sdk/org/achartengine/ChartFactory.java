package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Stand-in for the charting library's factory (not served by any registry). A chart engine is
 * out of reach here, so each call returns a plain {@link GraphicalView} holding the chart type,
 * the dataset and the renderer it was given.
 */
public class ChartFactory {

  public static final String LINE = "Line";
  public static final String CUBIC_LINE = "CubicLine";
  public static final String COMBINED = "Combined";

  private ChartFactory() {
  }

  public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
      XYMultipleSeriesRenderer renderer) {
    return new GraphicalView(context, LINE, dataset, renderer, null);
  }

  public static GraphicalView getCubeLineChartView(Context context,
      XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, float smoothness) {
    return new GraphicalView(context, CUBIC_LINE, dataset, renderer, null);
  }

  /** {@code types} names the chart type of each series, e.g. "Bar". */
  public static GraphicalView getCombinedXYChartView(Context context,
      XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String[] types) {
    return new GraphicalView(context, COMBINED, dataset, renderer, types);
  }
}

package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Stand-in for the charting library's chart view (not served by any registry): a plain View that
 * holds the chart type, dataset and renderer; it draws only the renderer's background colour.
 */
public class GraphicalView extends View {

  private final String chartType;
  private final XYMultipleSeriesDataset dataset;
  private final XYMultipleSeriesRenderer renderer;
  private final String[] seriesTypes;

  GraphicalView(Context context, String chartType, XYMultipleSeriesDataset dataset,
      XYMultipleSeriesRenderer renderer, String[] seriesTypes) {
    super(context);
    this.chartType = chartType;
    this.dataset = dataset;
    this.renderer = renderer;
    this.seriesTypes = seriesTypes;
    applyBackground();
  }

  public String getChartType() {
    return chartType;
  }

  public XYMultipleSeriesDataset getDataset() {
    return dataset;
  }

  public XYMultipleSeriesRenderer getRenderer() {
    return renderer;
  }

  /** Redraws after the dataset or renderer changed. */
  public void repaint() {
    applyBackground();
    postInvalidate();
  }

  private void applyBackground() {
    if (renderer != null && renderer.isApplyBackgroundColor()) {
      setBackgroundColor(renderer.getBackgroundColor());
    }
  }
}

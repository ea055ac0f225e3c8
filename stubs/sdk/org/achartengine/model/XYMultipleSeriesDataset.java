package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the charting library's dataset (not served by any registry): a list of series. */
public class XYMultipleSeriesDataset {

  private final List<XYSeries> series = new ArrayList<XYSeries>();

  public synchronized void addSeries(XYSeries s) {
    series.add(s);
  }

  public synchronized void clear() {
    series.clear();
  }

  public synchronized int getSeriesCount() {
    return series.size();
  }

  public synchronized XYSeries getSeriesAt(int index) {
    return series.get(index);
  }
}

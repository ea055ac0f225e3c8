package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the charting library's series (not served by any registry): titled x/y pairs. */
public class XYSeries {

  private final String title;
  private final List<double[]> points = new ArrayList<double[]>();

  public XYSeries(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public synchronized void add(double x, double y) {
    points.add(new double[] {x, y});
  }

  public synchronized double getX(int index) {
    return points.get(index)[0];
  }

  public synchronized double getY(int index) {
    return points.get(index)[1];
  }

  public synchronized int getItemCount() {
    return points.size();
  }
}

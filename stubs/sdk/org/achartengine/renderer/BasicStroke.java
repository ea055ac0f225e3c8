package org.achartengine.renderer;

/** Stand-in for the charting library's line strokes (library not served by any registry). */
public class BasicStroke {

  public static final BasicStroke SOLID = new BasicStroke(null);
  public static final BasicStroke DASHED = new BasicStroke(new float[] {10, 10});

  private final float[] intervals;

  private BasicStroke(float[] intervals) {
    this.intervals = intervals;
  }

  /** Dash on/off lengths, or null for a solid line. */
  public float[] getIntervals() {
    return intervals;
  }
}

/*
 * Forwards every click on the view it is attached to into e() on the CaldroidFragment passed at
 * construction, ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.widget.calendar.CaldroidFragment;

/**
 * OnClickListener that calls {@link CaldroidFragment#e()} on the calendar.
 * 
 */
public final class NextMonthClickListener implements View.OnClickListener {
  final CaldroidFragment calendar;

  public NextMonthClickListener(CaldroidFragment calendar) {
    this.calendar = calendar;
  }

  @Override
  public final void onClick(View v) {
    calendar.e();
  }
}

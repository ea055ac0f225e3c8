/*
 * Handles a tap on a calendar grid cell: the tapped position indexes the fragment's list t, and
 * the DateTime found there is converted to a Date and passed to a(...) on the object returned by
 * CaldroidFragment.b, unless the date is filtered out.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.garvitor.ibody.widget.calendar.CaldroidFragment;

import hirondelle.date4j.DateTime;

import java.util.Date;

/**
 * This is an OnItemClickListener for gridview of the CaldroidFragment
 * 
 */
public final class CalendarItemClickListener implements AdapterView.OnItemClickListener {
  final CaldroidFragment calendar;

  public CalendarItemClickListener(CaldroidFragment calendar) {
    this.calendar = calendar;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    DateTime dateTime = calendar.t.get(position);

    if (CaldroidFragment.b(calendar) != null) {
      // The filter applies only while D is false, and a null r, s or p turns its own test off.
      if (!calendar.D
          && ((calendar.r != null && dateTime.lt(calendar.r))
              || (calendar.s != null && dateTime.gt(calendar.s)) || (calendar.p != null && calendar.p
              .indexOf(dateTime) != -1))) {
        return;
      } else {
        Date date = DateTimeConverter.toDate(dateTime);
        CaldroidFragment.b(calendar).a(date);
      }
    }
  }
}

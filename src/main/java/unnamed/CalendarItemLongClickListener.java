/*
 * Handles a long press on a calendar grid cell by reading the DateTime at that position from the
 * fragment's list t and deciding whether the press counts as consumed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.garvitor.ibody.widget.calendar.CaldroidFragment;

import hirondelle.date4j.DateTime;

/**
 * This is an OnItemLongClickListener for gridview of the CaldroidFragment
 * 
 */
public final class CalendarItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final CaldroidFragment calendar;

  public CalendarItemLongClickListener(CaldroidFragment calendar) {
    this.calendar = calendar;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    DateTime dateTime = calendar.t.get(position);

    if (CaldroidFragment.b(calendar) != null) {
      // Returns false, leaving the press unconsumed, only when D is false and the date lies before
      // r, after s or inside p; a null r, s or p skips its own test.
      if (!calendar.D
          && ((calendar.r != null && dateTime.lt(calendar.r))
              || (calendar.s != null && dateTime.gt(calendar.s)) || (calendar.p != null && calendar.p
              .indexOf(dateTime) != -1))) {
        return false;
      } else {
        DateTimeConverter.toDate(dateTime);
        CaldroidFragment.b(calendar);
        return true;
      }
    }

    // When b returns null, the press is still reported as consumed.
    return true;
  }
}

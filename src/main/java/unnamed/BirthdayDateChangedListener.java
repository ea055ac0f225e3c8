/*
 * Date-picker listener that writes each picked date into the birthday screen's Calendar. It stores
 * the date as the birthday in the compact format and shows it in the display format.
 */
package unnamed;

import android.widget.DatePicker;

import java.util.Calendar;

import com.garvitor.ibody.ui.activity.settings.SetUserBirthdayActivity;

public final class BirthdayDateChangedListener implements DatePicker.OnDateChangedListener {
    final SetUserBirthdayActivity activity;
    
    public BirthdayDateChangedListener(SetUserBirthdayActivity activity) {
    	this.activity = activity;
	}

    @Override
	public final void onDateChanged(DatePicker view, int year, int month, int day) {
        Calendar calendar = SetUserBirthdayActivity.getCalendar(this.activity);
        // 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. DatePicker passes the month
        // zero-based, which is what Calendar.MONTH expects.
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, day);
        
        String formatted = SetUserBirthdayActivity.getDisplayDateFormat(this.activity).format(calendar.getTime());
        SetUserBirthdayActivity.getTag();
        String tag = "125 birthday:" + formatted;
        // The stored birthday and the shown text are formatted from the same Calendar time, so
        // both describe the same day.
        SetUserBirthdayActivity.setBirthday(this.activity,
                SetUserBirthdayActivity.getCompactDateFormat(this.activity).format(calendar.getTime()));
        SetUserBirthdayActivity.getBirthdayText(this.activity).setText(formatted);
    }
}

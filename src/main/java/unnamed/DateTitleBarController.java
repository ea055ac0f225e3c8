/*
 * Keeps the day titles for the main title-bar pager. addDates turns date strings into labelled
 * views and merges them into the parallel lists dates and titleViews. refresh pushes both lists
 * into the pager adapter and moves to currentIndex. Both lists always receive inserts at the same
 * index, so the date and view at any position match. viewPager and pagerAdapter are public and
 * assigned from outside, and refresh needs both set.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.main.title.TitleViewPager;
import com.garvitor.ibody.ui.adapter.main.TitleViewPagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class DateTitleBarController {
	public Activity activity;
	private LayoutInflater inflater;
	public TitleViewPager viewPager;
	public TitleViewPagerAdapter pagerAdapter;
	
	public ArrayList<String> dates;
	public ArrayList<View> titleViews;
	/**
	 * Starts at -1, meaning no page is chosen yet. refresh passes it unchanged to setCurrentItem.
	 */
	public int currentIndex;
	
	public DateTitleBarController(Activity activity) {
		this.dates = new ArrayList<String>();
		this.titleViews = new ArrayList<View>();
		this.currentIndex = -1;
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
	}
	
	public final void addDates(ArrayList<String> date, boolean newData, boolean clear) {
		ArrayList<View> views = new ArrayList<View>();
		
		for (String d : date) {
			View view = inflater.inflate(R.layout.layout_main_titlebar_text, null, false);
			TextView currentDay = (TextView)view.findViewById(R.id.txt_current_day);
			String format = null;
			
			// A null or empty date leaves format null. The label text is then null, but the view
			// and its tag are still added, so the two lists keep matching lengths.
			if (!TextUtils.isEmpty(d)) {
				int currentIndex = DateUtils.getRelativeDayIndex(d);
				
				if (currentIndex == 0) { // Today.
					format = activity.getString(R.string.date_today);
				} else if (currentIndex == 1) { // Yesterday.
					format = activity.getString(R.string.date_yesterday);
				} else if (currentIndex == 2 && !AppSettings.isEnglishLocale()) {
					// Day before yesterday.
					format = activity.getString(R.string.date_day_before_yesterday);
				} else {
					// Other days, formatted depending on whether they fall in the current year.
					Date today = Calendar.getInstance().getTime();
					Date dateObject = DateUtils.parseDateToCalendar(d).getTime();
			        
			        if (DateUtils.isSameYear(today, dateObject)) {
			        	format = DateUtils.formatMonthDay(dateObject);
			        } else {
			        	format = DateUtils.formatSlashDate(dateObject);
			        }
				}
			}
			
			currentDay.setText(format);
			view.setTag(d);
			views.add(view);
		}
		
		// Clearing happens after the new views are built, so a call with clear set rebuilds both
		// lists from date alone.
		if (clear) {
			// Clear all the titles to empty.
			this.dates.clear();
			this.titleViews.clear();
		}

		int index = 0;
		
		// Both branches of the size check give size(), which is 0 on an empty list. For example, 3
		// old dates plus 2 new with newData true fill positions 3 and 4. With newData false the
		// new ones take 0 and 1 and the old ones shift to 2–4.
		if (newData) { // Append after the existing dates.
			if (this.dates.size() > 0) 
				index = this.dates.size();
			else 
				index = 0;
		} else { // Insert at the front.
			index = 0;
		}
		
		// currentIndex is not shifted here. After a front insert it refers to a different date
		// until the caller updates it.
		this.dates.addAll(index, date);
		this.titleViews.addAll(index, views);
	}

	public final void refresh() {
		// Old pages are removed before the adapter gets the lists, so the pager is rebuilt from
		// the current titleViews.
		this.viewPager.removeAllViews();
		this.pagerAdapter.setViews(this.titleViews);
		this.pagerAdapter.setDates(this.dates);
		this.pagerAdapter.notifyDataSetChanged();
		this.viewPager.setCurrentItem(this.currentIndex, false);
	}
}

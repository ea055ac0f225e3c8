/*
 * Click listener that closes the weekly report screen by finishing the SportWeeklyReport it holds.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.message.SportWeeklyReport;

public final class WeeklyReportBackClickListener implements android.view.View.OnClickListener {
	final SportWeeklyReport report;
	
	public WeeklyReportBackClickListener(SportWeeklyReport report) {
		this.report = report;
	}
	
	@Override
    public final void onClick(View v) {
    	this.report.finish();
    }
}

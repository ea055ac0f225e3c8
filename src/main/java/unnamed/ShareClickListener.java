/*
 * Used by SleepStatsHandler as the go-today click handler: each click sends today's formatted date
 * to MessageCenter.
 */
package unnamed;

import android.view.View;

import java.util.Calendar;

final class ShareClickListener implements View.OnClickListener {
	final SleepStatsView panel;

	ShareClickListener(SleepStatsView sleepStatsView) {
		this.panel = sleepStatsView;
	}

	public void onClick(View view) {
		MessageCenter.send(0, 3, DateUtils.formatDate(Calendar.getInstance().getTime()));
	}
}

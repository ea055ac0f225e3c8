/*
 * A click sends MessageCenter message 0 with argument 3 and today's date as formatted by
 * DateUtils.formatDate.
 */
package unnamed;

import android.view.View;

import java.util.Calendar;

final class TodayClickListener implements
		android.view.View.OnClickListener {

	final SportPage owner;

	TodayClickListener(SportPage sportpage) {
		owner = sportpage;
	}

	@Override
	public final void onClick(View view) {
		MessageCenter.send(0, 3, DateUtils.formatDate(Calendar.getInstance()
				.getTime()));
	}
}

/*
 * When clicked, sends today's date, formatted by DateUtils, through MessageCenter with codes 0 and
 * 3.
 */
package unnamed;

import android.view.View;

import java.util.Calendar;

final class TodayClickListener2 implements View.OnClickListener {
	final HeartViewBuilder owner;

	TodayClickListener2(HeartViewBuilder paramHeartViewBuilder) {
		this.owner = paramHeartViewBuilder;
	}

	@Override
	public final void onClick(View paramView) {
		MessageCenter.send(0,3, DateUtils.formatDate(Calendar
				.getInstance().getTime()));
	}
}

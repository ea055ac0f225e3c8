/*
 * Opens the share screen for the sleep period tapped in the day list, passing that period's start,
 * end and its own score rather than the panel's.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garvitor.ibody.model.sport.SleepDataInDay;
import com.garvitor.ibody.ui.activity.sport.ShareSleepActivity;

final class DayItemClickListener implements AdapterView.OnItemClickListener {
	final SleepStatsView panel;

	DayItemClickListener(SleepStatsView sleepStatsView) {
		this.panel = sleepStatsView;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes panel.sleepDays, the same list refreshAdapter hands to the list
		// adapter.
		SleepDataInDay day = this.panel.sleepDays.get(position);
		Intent intent = new Intent();
		intent.setClass(this.panel.context, ShareSleepActivity.class);
		intent.putExtra("currentDate", this.panel.date);
		intent.putExtra("txtLayoutCenter", this.panel.shareTitleView.getText());
		intent.putExtra("startTime", day.startTime);
		intent.putExtra("endTime", day.endTime);

		double sleepScore;
		int sleepTime=day.sleepTime;
		if(sleepTime>0){
			// Same whole-percent formula as getSleepScore: 5400 effective of 7200 seconds gives
			// 540000/7200 = 75, then about 75.0.
			sleepScore=day.effectiveTime*100/sleepTime*0.01*100.0;
		}else{
			sleepScore=0.0d;
		}
		intent.putExtra("sleepQuality", sleepScore);
		this.panel.context.startActivity(intent);
	}
}

/*
 * Refreshes a SleepStatsView on message 0 by reloading sleep records through the panel's data
 * manager. It then writes durations, quality stars, the share prompt, the chart and the day list
 * into the panel's package-private fields and views. A Boolean payload selects a lookup by the
 * panel's date, and a two-element String array selects a lookup by start and end time. The panel's
 * constructors and setIndeterminate post these messages. The listeners created here read the state
 * left behind, notably shareIconRes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.sport.SleepDataInDay;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.achartengine.ChartFactory;

final class SleepStatsHandler extends Handler {
	final SleepStatsView panel;

	SleepStatsHandler(SleepStatsView sleepStatsView) {
		this.panel = sleepStatsView;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:

			SleepStatsView panel = this.panel;
			@SuppressWarnings("unused")
			String msg = "loadSleepStatisData:" + this.panel.date;

			// Groups are cleared before loading because drawChart turns every entry into chart
			// series; leftovers from the previous date would be drawn again.
			panel.sleepGroups.clear();
			if (panel.sleepDays != null) {
				panel.sleepDays.clear();
			}
			// 按日期查询
			if (message.obj instanceof Boolean) {
				// 获取当天对应整体睡眠数据
				panel.sleepData = panel.dataManager.getSleepDayByDate(panel.date);
				// A date with no record gets an empty SleepDataInDay so the duration, score and
				// prompt code below can read its fields; sleepDays then stays cleared and no
				// groups are added.
				if (panel.sleepData == null) {
					panel.sleepData = new SleepDataInDay();
					msg = "Not found sleep data on date " + panel.date;
				} else {
					// Each sleep period of the date contributes one group of sections; a period
					// whose section lookup returns null is skipped, so there can be fewer groups
					// than sleepDays.
					panel.sleepDays = panel.dataManager.getSleepDaysByDate(panel.date);
					for (SleepDataInDay day : panel.sleepDays) {
						panel.dayData = panel.dataManager.getSleepSectionsInRange(day.startTime, day.endTime);
						if (panel.dayData != null) {
							panel.sleepGroups.add(panel.dayData);
						}
					}
				}
			} else {
				// 获取时间段对应数据
				String[] dataInit = (String[]) message.obj;
				// Any other payload shape leaves sleepData as it was; this branch never loads
				// sleepDays, so the day list keeps whatever the clear above left.
				if ((dataInit != null) && (dataInit.length == 2)) {
					panel.sleepData = panel.dataManager.getSleepDayInRange(dataInit[0],
							dataInit[1]);
					if (panel.sleepData == null) {
						panel.sleepData = new SleepDataInDay();
						msg = "Not found sleep data on this perior, startTime =  "
								+ dataInit[0] + ", endTime = " + dataInit[1];
					} else {
						// The range lookup yields one summary whose own start and end select the
						// sections, giving at most one group.
						panel.dayData = panel.dataManager.getSleepSectionsInRange(panel.sleepData.startTime,
								panel.sleepData.endTime);
						if (panel.dayData != null) {
							panel.sleepGroups.add(panel.dayData);
						}
					}
				}
			}
			msg = "effective sleep time " + panel.sleepData.effectiveTime;

			// 睡眠总时间
			int[] totalSleepTimeArray = DateUtils.splitSeconds(panel.sleepData.sleepTime);
			// Index 0 of the splitSeconds result goes to the hour view and index 1 to the minute
			// view; deep, light and active time repeat the same pattern.
			int totalHour = totalSleepTimeArray[0];
			int totalMinute = totalSleepTimeArray[1];
			panel.totalHourView.setText(new StringBuilder().append(totalHour + "").toString());
			panel.totalMinuteView.setText(new StringBuilder().append(totalMinute + "").toString());

			// 深睡时间
			totalSleepTimeArray = DateUtils.splitSeconds(panel.sleepData.deepSleepTime);
			totalHour = totalSleepTimeArray[0];
			totalMinute = totalSleepTimeArray[1];
			panel.deepHourView.setText(new StringBuilder().append(totalHour + "").toString());
			panel.deepMinuteView.setText(new StringBuilder().append(totalMinute + "").toString());

			// 浅睡时间
			totalSleepTimeArray = DateUtils.splitSeconds(panel.sleepData.shallowSleepTime);
			totalHour = totalSleepTimeArray[0];
			totalMinute = totalSleepTimeArray[1];
			panel.lightHourView.setText(new StringBuilder().append(totalHour + "").toString());
			panel.lightMinuteView.setText(new StringBuilder().append(totalMinute + "").toString());

			// 活跃时间
			totalSleepTimeArray = DateUtils.splitSeconds(panel.sleepData.activityTime);
			totalHour = totalSleepTimeArray[0];
			totalMinute = totalSleepTimeArray[1];
			panel.activeHourView.setText(new StringBuilder().append(totalHour + "").toString());
			panel.activeMinuteView.setText(new StringBuilder().append(totalMinute + "").toString());

			// 今日
			if ("isSharePage".equals(panel.goTodayView.getText())) {
				panel.goTodayView.setVisibility(View.GONE);
			} else {
				Date today = Calendar.getInstance().getTime();
				Date parseDate;
				// An unparsable panel date falls back to today, which hides the link.
				try {
					parseDate = DateUtils.getDateFormat().parse(panel.date);
				} catch (ParseException e) {
					parseDate = today;
				}
				// Shown only for a date other than today; its click sends today's date through
				// ShareClickListener.
				if (!DateUtils.isSameDay(today, parseDate)) {
					panel.goTodayView.setOnClickListener(new ShareClickListener(panel));
					panel.goTodayView.setVisibility(View.VISIBLE);
				} else {
					panel.goTodayView.setVisibility(View.GONE);
				}
			}

			// 睡眠质量评级
			final double sleepScore = panel.getSleepScore();
			// Stars by score: 0 to 60 none lit, above 60 to 70 one, above 70 to 85 two, above 85
			// three; a score of 78 lights two.
			if (sleepScore >= 0 && sleepScore <= 60) {
				panel.star1View.setImageResource(R.drawable.ic_general_dark_star);
				panel.star2View.setImageResource(R.drawable.ic_general_dark_star);
				panel.star3View.setImageResource(R.drawable.ic_general_dark_star);
			} else if (sleepScore > 60 && sleepScore <= 70) {
				panel.star1View.setImageResource(R.drawable.ic_general_light_star);
				panel.star2View.setImageResource(R.drawable.ic_general_dark_star);
				panel.star3View.setImageResource(R.drawable.ic_general_dark_star);
			} else if (sleepScore > 70 && sleepScore <= 85) {
				panel.star1View.setImageResource(R.drawable.ic_general_light_star);
				panel.star2View.setImageResource(R.drawable.ic_general_light_star);
				panel.star3View.setImageResource(R.drawable.ic_general_dark_star);
			} else if (sleepScore > 85) {
				panel.star1View.setImageResource(R.drawable.ic_general_light_star);
				panel.star2View.setImageResource(R.drawable.ic_general_light_star);
				panel.star3View.setImageResource(R.drawable.ic_general_light_star);
			}
			// 控制触发按钮显示状态
			if (!(SportApplication.isLoggedIn())) {

				// Logged-out users get the register icon, whose tap opens the login screen through
				// ActionClickListener.
				panel.shareIconRes = R.drawable.ic_main_register;
				panel.shareTitleView.setText(R.string.main_register_notify);
				panel.shareIconView.setImageResource(panel.shareIconRes);
			} else {
				// For logged-in users the first matching case wins. The order is: unbound device,
				// then zero sleep time (sync icon), then at least 6 hours (21600 s) split by score
				// tiers, then under 6 hours. Every case after the first two uses the share icon.
				String nickName = SportApplication.getCurrentUser().nickName;
				if ((AppSettings.isUnbound())) {
					panel.shareTitleView.setText(panel.context.getString(
							R.string.main_share_content_no_device, nickName));

					panel.shareIconRes = R.drawable.ic_bind_device;
					panel.shareIconView.setImageResource(panel.shareIconRes);
				} else if (panel.sleepData.sleepTime == 0
						&& !(AppSettings.isUnbound())) {
					panel.shareTitleView.setText(panel.context.getString(
							R.string.main_share_content_not_sync, nickName));

					panel.shareIconRes = R.drawable.ic_main_sync;
					panel.shareIconView.setImageResource(panel.shareIconRes);
				}

				// 设置分享提示语
				else if ((panel.sleepData.sleepTime >= 6 * 60 * 60)
						&& (panel.getSleepScore() > 85)) {

					// Example: 8 hours with score 90 lands here with the best-sleep text; 8 hours
					// at 65 takes the bad-sleep case instead.
					panel.shareTitleView.setText(panel.context.getString(
							R.string.main_share_content_best_sleep, nickName));
					panel.shareIconRes = R.drawable.ic_main_share;
					panel.shareIconView.setImageResource(panel.shareIconRes);

				} else if ((panel.sleepData.sleepTime >= 6 * 60 * 60)
						&& (panel.getSleepScore() > 70)
						&& (panel.getSleepScore() <= 85)) {
					panel.shareTitleView.setText(panel.context.getString(
							R.string.main_share_content_good_sleep, nickName));
					panel.shareIconRes = R.drawable.ic_main_share;
					panel.shareIconView.setImageResource(panel.shareIconRes);
				} else if ((panel.sleepData.sleepTime >= 6 * 60 * 60)
						&& (panel.getSleepScore() > 60)
						&& (panel.getSleepScore() <= 70)) {
					panel.shareTitleView.setText(panel.context.getString(
							R.string.main_share_content_bad_sleep, nickName));
					panel.shareIconRes = R.drawable.ic_main_share;
					panel.shareIconView.setImageResource(panel.shareIconRes);
				} else if ((panel.sleepData.sleepTime >= 6 * 60 * 60)
						&& (panel.getSleepScore() > 0)
						&& (panel.getSleepScore() <= 60)) {
					panel.shareTitleView.setText(panel.context.getString(
							R.string.main_share_content_worse_sleep, nickName));
					panel.shareIconRes = R.drawable.ic_main_share;
					panel.shareIconView.setImageResource(panel.shareIconRes);

				} else if (panel.sleepData.sleepTime < 6 * 60 * 60) {
					// Any sleep time under 6 hours that reaches this point gets this text
					// regardless of score.
					panel.shareTitleView.setText(panel.context.getString(
							R.string.main_share_content_worst, nickName));
					panel.shareIconRes = R.drawable.ic_main_share;
					panel.shareIconView.setImageResource(panel.shareIconRes);
				}
			}

			// 设置点击事件
			panel.sportCenterLayout.setOnClickListener(new ActionClickListener(panel));
			RelativeLayout chartViewLayout = panel.rootView;
			// Dataset, renderers and X labels are emptied together before drawChart refills them.
			// achartengine pairs series and renderers by index, so clearing one without the others
			// would misassign colours.
			panel.seriesDataset.clear();
			panel.chartRenderer.removeAllRenderers();
			panel.chartRenderer.clearXTextLabels();
			// With no groups there is no chart: the chart is hidden, the legend keeps its space
			// but is invisible, and the no-data text is shown.
			if (panel.sleepGroups.isEmpty()) {
				panel.chartContainer.setVisibility(View.GONE);
				panel.legendLayout.setVisibility(LinearLayout.INVISIBLE);
				panel.noDataView.setVisibility(View.VISIBLE);
			} else {
				panel.chartContainer.setVisibility(View.VISIBLE);
				panel.legendLayout.setVisibility(LinearLayout.VISIBLE);
				panel.noDataView.setVisibility(View.GONE);
				panel.drawChart();
				// The chart view is created once and added to the container; later reloads reuse
				// it and only repaint, picking up the refilled dataset and renderer.
				if (panel.chartView == null) {				
					float smoothness = (float) 0.5;
					panel.chartView = ChartFactory.getCubeLineChartView(panel.context, panel.seriesDataset, panel.chartRenderer, smoothness);
					panel.chartContainer.addView(panel.chartView, 
							new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				} else {
					panel.chartView.repaint();
				}
			}
			// The day list is rebuilt last, from the sleepDays left by the lookup above.
			panel.refreshAdapter();
			break;
		}
	}

}

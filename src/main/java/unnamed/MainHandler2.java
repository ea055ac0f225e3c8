/*
 * Drives a SportPage through three messages. Message 0 binds the page's views, builds its chart
 * renderer and queues message 1 with false. Message 1 loads the data for owner.date, works out the
 * step goal, and fills the texts, ring, chart, hint, list and share button. Message 2 shows a
 * SportStats passed as obj. Message 1 depends on the views and renderer set up by message 0, and
 * other codes are ignored.
 */
package unnamed;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.sport.SportDataInDay;

import java.util.Calendar;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

final class MainHandler2 extends Handler {
	final SportPage owner;

	MainHandler2(SportPage sportpage) {
		super();
		owner = sportpage;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// Default goal that holds until message 1 reads the real one.
			owner.goalSteps = 8000;
			owner.stepsText = (TextView) owner.rootView
					.findViewById(R.id.txt_sport_steps_value);
			owner.distanceText = (TextView) owner.rootView
					.findViewById(R.id.txt_sport_distance_value);
			owner.caloriesText = (TextView) owner.rootView
					.findViewById(R.id.txt_sport_calories_value);
			owner.percentText = (TextView) owner.rootView
					.findViewById(R.id.txt_sport_goal_progress);
			owner.extraText = (TextView) owner.rootView.findViewById(R.id.txt_sport_goal);
			owner.shareButton = (TextView) owner.rootView.findViewById(R.id.txt_go_today);

			DataUtils.applyAppTypeface(owner.stepsText);
			DataUtils.applyAppTypeface(owner.distanceText);
			DataUtils.applyAppTypeface(owner.caloriesText);

			// Runs as soon as shareButton is found, before any data loads. Message 1 calls it
			// again.
			owner.updateShareButton();

			owner.stepRing = new SportGoalView(owner.rootView);
			owner.chartContainer = (RelativeLayout) owner.rootView
					.findViewById(R.id.layout_chart);
			owner.shareArea = owner.rootView.findViewById(R.id.layout_sport_center);
			ImageView imageview = (ImageView) owner.rootView
					.findViewById(R.id.img_share_sport_diliver);
			ImageView imageview1 = (ImageView) owner.rootView
					.findViewById(R.id.img_share_sport_diliver2);
			// Tablets hide the share area and both divider images, since 8 is View.GONE.
			if (AppSettings.isTablet()) {
				owner.shareArea.setVisibility(8);
				imageview.setVisibility(8);
				imageview1.setVisibility(8);
			}
			owner.overlayView = owner.rootView
					.findViewById(R.id.layout_sport_center_wrapper);
			owner.hintText = (TextView) owner.rootView.findViewById(R.id.txt_layout_center);
			owner.hintIcon = (ImageView) owner.rootView
					.findViewById(R.id.img_layout_center);
			owner.listView = (ListView) owner.rootView.findViewById(R.id.list_view_sport);
			owner.listAdapter = new SportRecordAdapter(owner.context);
			owner.listView.setAdapter(owner.listAdapter);
			owner.listView
					.setOnItemClickListener(new RecordItemClickListener(owner));
			owner.emptyText = (TextView) owner.rootView
					.findViewById(R.id.txt_sport_no_data);
			// The hint is drawn once, without animation, before any data exists.
			owner.updateHint(false);
			owner.chartRenderer = new XYMultipleSeriesRenderer();
			owner.chartRenderer.setXAxisMin(0.0D);
			owner.chartRenderer.setXAxisMax(25D);
			// Starting Y max. Message 1 resets it to 8000 when there is no day data and to
			// SportPage.maxStepsOf(minDataList) otherwise.
			owner.chartRenderer.setYAxisMax(8000D);
			owner.chartRenderer.setYLabels(5);
			owner.chartRenderer.setShowGrid(false);
			owner.chartRenderer.setShowAxes(false);
			owner.chartRenderer.setLabelsTextSize(ImageUtils.spToPx(owner.context, 13F));
			owner.chartRenderer.setLabelsColor(owner.context.getResources().getColor(
					R.color.global_color_blue_gray));
			owner.chartRenderer
					.setAxisTitleTextSize(ImageUtils.spToPx(owner.context, 13F));
			owner.chartRenderer.setXLabelsColor(owner.context.getResources().getColor(
					R.color.global_color_blue_gray));
			owner.chartRenderer.setYLabelsColor(0, owner.context.getResources().getColor(
					R.color.global_color_blue_gray));
			owner.chartRenderer.setYLabelsAlign(Paint.Align.CENTER);

			owner.chartRenderer.setShowLegend(false);
			owner.chartRenderer.setLegendTextSize(25F);
			owner.chartRenderer.setApplyBackgroundColor(false);
			owner.chartRenderer.setBackgroundColor(owner.context.getResources().getColor(
					R.color.transparent_background));

			// margins: top, left, bottom, right
			int[] i = new int[4];
			i[0] = ImageUtils.dpToPx(owner.context, 22F);
			i[1] = ImageUtils.dpToPx(owner.context, 18F);
			i[2] = ImageUtils.dpToPx(owner.context, 0F);
			i[3] = ImageUtils.dpToPx(owner.context, 18F);
			owner.chartRenderer.setMargins(i);
			owner.chartRenderer.setMarginsColor(owner.context.getResources().getColor(
					R.color.bg_main_chart_margin));
			owner.chartRenderer.setZoomButtonsVisible(false);
			owner.chartRenderer.setZoomEnabled(false, false);
			owner.chartRenderer.setPanEnabled(false, false);
			owner.chartRenderer.setBarSpacing(1D);
			XYSeriesRenderer xyseriesrenderer = new XYSeriesRenderer();
			xyseriesrenderer.setColor(0);
			xyseriesrenderer.setColor(owner.context.getResources().getColor(
					R.color.global_color_red_light));
			xyseriesrenderer.setFillPoints(true);
			xyseriesrenderer.setChartValuesSpacing(30F);
			xyseriesrenderer.setChartValuesTextSize(25F);
			xyseriesrenderer.setLineWidth(5F);
			owner.chartRenderer.addSeriesRenderer(xyseriesrenderer);
			// Queues the first data load, so it runs after this setup returns and without the step
			// animation.
			owner.handler.sendMessage(owner.handler.obtainMessage(1, Boolean.valueOf(false)));
			return;
		case 1:
			// A null obj means no animation. Otherwise obj must be a Boolean.
			boolean animate = false;
			if (message.obj != null) {
				animate = ((Boolean) message.obj).booleanValue();
			}
			// With a user id, a day whose getDayDataWithin result has steps above 0 uses the
			// summary query, and any other day uses getDayData. Without a user id the day is
			// looked up by date alone.
			if (!TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
				SportDataInDay sportdataInDay = ExerciseBusiness.getInstance()
						.getDayDataWithin(SportApplication.getCurrentUserId(), owner.date);
				if (sportdataInDay != null && sportdataInDay.steps > 0) {
					owner.dayData = ExerciseBusiness.getInstance().getDayDataSummary(
							SportApplication.getCurrentUserId(), owner.date);
				} else {
					owner.dayData = ExerciseBusiness.getInstance().getDayData(
							SportApplication.getCurrentUserId(), owner.date);
				}
			} else {
				owner.dayData = ExerciseBusiness.getInstance().getDayDataForDate(owner.date);
			}
			owner.minDataList = ExerciseBusiness.getInstance().getMinDataList(
					SportApplication.getCurrentUserId(), owner.date);
			owner.records = ExerciseBusiness.getInstance().getRecordList(owner.date);
			owner.totalData = ExerciseBusiness.getInstance().getMinData(
					SportApplication.getCurrentUserId(), owner.date);

			// A failed lookup is swallowed and leaves owner.user at its previous value.
			try {
				owner.user = AccountManager.getInstance().getCurrentUser();
			} catch (ExecWithErrorCode execwitherrorcode) {
			}

			owner.stepsText.setFocusable(true);
			owner.stepsText.setFocusableInTouchMode(true);
			owner.stepsText.requestFocus();

			// For today the goal comes from the user's health info. For other days it comes from
			// the stored day data. Each falls back to 8000 when missing, and a stored "10000"
			// gives 10000.
			if (owner.date.equals(DateUtils.formatDate(Calendar.getInstance()
					.getTime()))) {
				if (owner.user == null || owner.user.userHealthInfo == null) {
					owner.goalSteps = 8000;
				} else if (!TextUtils.isEmpty(owner.user.userHealthInfo
						.getExerciseGoal())) {
					owner.goalSteps = Integer
							.valueOf(owner.user.userHealthInfo.getExerciseGoal());
				} else {
					owner.goalSteps = 8000;
				}
			} else if (owner.dayData == null
					|| TextUtils.isEmpty(owner.dayData.exerciseGoal)) {
				owner.goalSteps = 8000;
			} else {
				// An unparsable stored goal keeps the value goalSteps already holds, either 8000
				// from message 0 or a value set by an earlier message 1.
				try {
					owner.goalSteps = Integer.parseInt(owner.dayData.exerciseGoal);
				} catch (NumberFormatException numberformatexception) {
					Log.getStackTraceString(numberformatexception);
				}
			}

			// Without day data the texts show 0 or defaultValue, the ring shows no progress, and
			// showChart gets null.
			if (owner.dayData == null) {
				owner.stepsText.setText("0");
				owner.distanceText.setText(owner.defaultValue);
				owner.caloriesText.setText(owner.defaultValue);
				owner.extraText.setText((new StringBuilder(String.valueOf(owner.goalUnit)))
						.append(" ").append(owner.goalSteps).toString());
				owner.percentText.setText("0%");
				owner.stepRing.setGoal(owner.goalSteps);
				owner.stepRing.setProgress(0);

				owner.chartRenderer.setYAxisMax(8000D);
				owner.showChart(null);
			} else {

				// Distance and calories arrive as strings and are parsed once here. The floats
				// feed both the texts and the SportStats.
				float f = Float.parseFloat(owner.dayData.distance);
				float f1 = Float.parseFloat(owner.dayData.calories);

				owner.stepsText.setText(String.valueOf(owner.dayData.steps));
				owner.distanceText.setText(DataUtils.formatDecimal2(f));
				owner.caloriesText.setText(DataUtils.formatDecimal1(f1));
				owner.extraText
						.setText((new StringBuilder(String.valueOf(owner.goalUnit)))
								.append(" ").append(owner.goalSteps).toString());

				owner.stepRing.setGoal(owner.goalSteps);

				owner.chartRenderer.setYAxisMax(SportPage
						.maxStepsOf(owner.minDataList));

				// With animate set, the numbers go through animateSteps. Otherwise a SportStats
				// with displaySteps equal to steps is shown at once through showSummary, the same
				// call that message 2 makes.
				if (animate)
					owner.animateSteps();
				else {
					SportStats sportstats = new SportStats();

					sportstats.steps = owner.dayData.steps;
					sportstats.displaySteps = sportstats.steps;
					sportstats.distance = f;
					sportstats.calories = f1;
					sportstats.minDataList = owner.minDataList;
					owner.showSummary(sportstats);
				}

			}
			// Hint, list and share button refresh after both branches, and the hint is told
			// whether this load animates.
			owner.updateHint(animate);
			owner.updateList();
			owner.updateShareButton();
			return;
		case 2:
			// Takes a ready SportStats as obj. A null obj is ignored.
			if (message.obj != null) {
				SportStats sportstats1 = (SportStats) message.obj;
				owner.showSummary(sportstats1);
			}
			return;
		default:
			return;
		}
	}
}

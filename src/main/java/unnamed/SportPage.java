/*
 * Shows one day of step data inside the center pager: a goal ring with totals, a completion
 * percentage, a record list, a 24-hour bar chart drawn with achartengine, and a hint line that
 * depends on login, device and step state. Work is routed through handler: the constructor queues
 * MSG_REFRESH_UI, setIndeterminate queues MSG_LOADING_FINISH, and animateSteps queues twenty-one
 * MSG_ANIMATION_TICK messages whose SportStats snapshots end at the real totals. showSummary draws
 * a snapshot and passes it to showChart, which fills chartPoints and rebuilds the series through
 * buildChartSeries. getLabel returns the page date that MainCenterPager matches against sync
 * results.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.device.Device;
import com.garvitor.ibody.model.sport.SportDataInDay;
import com.garvitor.ibody.model.sport.SportMinData;
import com.garvitor.ibody.model.sport.SportRecordData;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public final class SportPage extends LoadingView {
	View shareArea;
	View overlayView;
	SportGoalView stepRing;
	RelativeLayout rootView;

	ImageView hintIcon;
	TextView hintText;
	TextView stepsText;
	TextView distanceText;
	TextView caloriesText;
	TextView percentText;
	TextView extraText;

	ListView listView;
	List<SportRecordData> records;
	List<Object> listItems;
	SportRecordAdapter listAdapter;

	User user = null;
	Context context;
	TextView shareButton;

	String defaultValue;
	String goalUnit;
	/**
	 * Divisor for the completion percentage in showSummary.
	 */
	int goalSteps;

	private XYMultipleSeriesDataset chartDataset = new XYMultipleSeriesDataset();
	XYMultipleSeriesRenderer chartRenderer;
	private XYSeries stepSeries;
	/**
	 * One map per hour slot, keyed xname (axis label), date (hour as text), position (slot index)
	 * and, when steps exist, data.
	 */
	private List<HashMap<String, Object>> chartPoints = new ArrayList<HashMap<String, Object>>();
	private GraphicalView chartView;
	TextView emptyText;
	RelativeLayout chartContainer;

	ArrayList<SportMinData> minDataList = new ArrayList<SportMinData>();
	SportDataInDay dayData;
	String date;

	private AlphaAnimation fadeAnimation;
	private String hintMessage = null;
	/**
	 * -1 means no icon; updateHint applies the image only when a resource was chosen.
	 */
	int hintIconRes = -1;

	static final int MSG_REFRESH_UI = 0;
	static final int MSG_LOADING_FINISH = 1;
	static final int MSG_ANIMATION_TICK = 2;

	Handler handler = new MainHandler2(this);

	/**
	 * Optional summary row; updateList puts it ahead of the records.
	 */
	SportMinData totalData;
	
	public SportPage(View view, Context context, String date) {
		// A null or empty date is replaced by today's formatted date.
		if (TextUtils.isEmpty(date)) {
			this.date = DateUtils.formatDate(Calendar.getInstance().getTime());
		} else {
			this.date = date;
		}

		this.rootView = (RelativeLayout) view;
		this.context = context;
		this.defaultValue = this.context.getResources().getString(R.string.sport_default_value2);
		this.goalUnit = this.context.getResources().getString(R.string.goal_unit);
		// Message 0 is MSG_REFRESH_UI; it is queued rather than run here, so it is handled after
		// the constructor returns.
		this.handler.sendEmptyMessage(0);
	}

	@Override
	public final String getLabel() {
		return this.date;
	}

	final void updateShareButton() {
		// A button whose text is the literal isSharePage is always hidden.
		if ("isSharePage".equals(this.shareButton.getText())) {
			this.shareButton.setVisibility(View.GONE);
			return;
		}
		Date today = Calendar.getInstance().getTime();
		Date pageDate = today;
		// A date that fails to parse leaves pageDate at today, so the button is hidden; any other
		// day gets TodayClickListener and is shown.
		try {
			pageDate = DateUtils.getDateFormat().parse(this.date);
		} catch (ParseException e) {
			// 解析失败按今天处理
		}
		if (DateUtils.isSameDay(today, pageDate)) {
			this.shareButton.setVisibility(View.GONE);
		} else {
			this.shareButton.setOnClickListener(new TodayClickListener(this));
			this.shareButton.setVisibility(View.VISIBLE);
		}
	}

	final void updateList() {
		this.listItems = new ArrayList<Object>();
		if (totalData != null) {
			this.listItems.add(totalData);
		}

		if (records != null && records.size() > 0) {
			this.listItems.addAll(records);
		}
		this.listAdapter.setRecords(this.listItems);
		this.listAdapter.notifyDataSetChanged();
		int totalHeight = 0;
		int eachHeight = 0;
		// Each row is built and measured at the list width with an unspecified height (spec 0), so
		// the list can be given a fixed height matching its content.
		for (int i = 0; i < this.listAdapter.getCount(); i++) {
			View listItem = this.listAdapter.getView(i, null, this.listView);
			if (listItem != null) {
				listItem.measure(View.MeasureSpec.makeMeasureSpec(this.listView
						.getWidth(), View.MeasureSpec.AT_MOST), 0);
				eachHeight = listItem.getMeasuredHeight();
				totalHeight += eachHeight;
			}
		}
		ViewGroup.LayoutParams params = this.listView.getLayoutParams();
		// Height is the dividers between rows, plus all row heights, plus the last row's height
		// again; e.g. three 100 px rows with 2 px dividers give 4 + 300 + 100 = 404.
		params.height = (this.listView.getDividerHeight() * (this.listView
				.getCount() - 1))
				+ totalHeight + eachHeight;
		this.listView.setLayoutParams(params);
	}

	final void updateHint(boolean isAnimation) {
		String nickName;
		// Four cases in order: logged out asks to register, a day with steps shows a share
		// summary, a bound device asks to sync, and otherwise it asks to exercise; an empty
		// nickname falls back to ibody.
		if (!SportApplication.isLoggedIn()) {// 未登录
			this.hintMessage = context.getString(R.string.main_register_notify);
			this.hintIconRes = R.drawable.ic_main_register;
		} else {
			// 用户昵称
			nickName = SportApplication.getCurrentUser().nickName;
			// 设备绑定列表
			List<Device> deviceList = SportApplication.getCurrentUser()
					.getDeviceList();
			boolean hasDevice = (null != deviceList && deviceList.size() > 0) ? true
					: false;
			if (TextUtils.isEmpty(nickName)) {
				nickName = "ibody";
			}
			if (this.dayData != null && this.dayData.steps > 0) {
				// 运动日记分享
				this.hintMessage = SportsBaseActivity.buildStepSummary(context,
						nickName, this.date, this.dayData.steps, false)
						.toString();
				this.hintIconRes = R.drawable.ic_main_share;
			} else if (hasDevice) {// 已绑定设备
				this.hintMessage = context
						.getString(R.string.main_sync_nofity, nickName);
				this.hintIconRes = R.drawable.ic_main_sync;
			} else {
				this.hintMessage = context.getString(
						R.string.main_exercise_nofity, nickName);
				this.hintIconRes = R.drawable.ic_main_exercise;
			}
		}

		if (!TextUtils.isEmpty(this.hintMessage)) {
			this.hintText.setText(this.hintMessage);
		}
		if (this.hintIconRes != -1) {
			this.hintIcon.setImageResource(this.hintIconRes);
		}
		this.shareArea.setOnClickListener(new MainActionClickListener(this));
		// The 4-second fade from opaque to clear is created once and reused, and the overlay is
		// sized to the share area's current height.
		if (isAnimation && !AppSettings.isHintAnimationDisabled()) {
			if (this.fadeAnimation == null) {
				this.fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
				this.fadeAnimation.setDuration(4000L);
				this.fadeAnimation
						.setAnimationListener(new CenterAnimationListener(this));
			}
			this.overlayView.startAnimation(this.fadeAnimation);
			this.overlayView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, this.shareArea
							.getHeight()));
		}
	}

	final void animateSteps() {
		// dayData must be set, and its distance and calories must parse as floats, or parseFloat
		// throws.
		int totalSteps = this.dayData.steps;
		float totalDistance = Float.parseFloat(this.dayData.distance);
		float totalCalories = Float.parseFloat(this.dayData.calories);
		int i;
		// Twenty ticks show i+1 twentieths of each total; steps use integer division, so 1005
		// steps give 50, 100, ..., 1000, and the final message restores the exact 1005.
		for (i = 0; i < 20; i++) {
			SportStats session = new SportStats();
			session.steps = (totalSteps / 20)
					* (i + 1);
			session.displaySteps = session.steps;
			session.distance = (totalDistance / 20.0F)
					* (i + 1);
			session.calories = (totalCalories / 20.0F)
					* (i + 1);

			ArrayList<SportMinData> dataList = this.minDataList;
			int animationProgress = i + 1;
			ArrayList<SportMinData> synthesizedDataList = new ArrayList<SportMinData>();
			for (SportMinData minData : dataList) {
				SportMinData synthesizedData = new SportMinData();
				// Per-hour steps are scaled the same way, so the chart bars grow along with the
				// totals.
				synthesizedData.steps = (minData.steps / 20)
						* animationProgress;
				synthesizedData.startTime = minData.startTime;
				synthesizedDataList.add(synthesizedData);
			}
			session.minDataList = synthesizedDataList;
			// The delay (120 - 3i) * i gives shrinking gaps: 0, 117, 228, ... up to 1197 ms at i =
			// 19.
			this.handler.sendMessageDelayed(this.handler.obtainMessage(
					SportPage.MSG_ANIMATION_TICK, session), (120 - i * 3) * i);
		}
		SportStats session = new SportStats();
		session.steps = totalSteps;
		session.displaySteps = session.steps;
		session.distance = totalDistance;
		session.calories = totalCalories;
		session.minDataList = this.minDataList;
		// After the loop i is 20, so this is 21 * 57 = 1197 ms, the same delay as the last tick;
		// being sent later, it is delivered after it.
		i++;
		this.handler.sendMessageDelayed(this.handler.obtainMessage(
				SportPage.MSG_ANIMATION_TICK, session), i * (120 - i * 3));
	}

	/**
	 * Returns 0 for an empty list; only positive counts can raise the maximum.
	 */
	static int maxStepsOf(ArrayList<SportMinData> minDataList) {
		int maxSteps = 0;
		for (SportMinData data : minDataList) {
			if (data.steps > maxSteps) {
				maxSteps = data.steps;
			}
		}
		return maxSteps;
	}

	final void showSummary(SportStats session) {
		// Float division: 7500 steps against a goal of 10000 gives 75; a zero goal gives infinity,
		// or NaN when steps are also zero.
		float completionRate = ((float) session.steps / this.goalSteps) * 100 ;
		this.stepRing.setSteps(session.steps);
		this.percentText.setText(DataUtils.formatInteger(completionRate) + "%");
		this.stepsText.setText(String.valueOf(session.displaySteps));
		this.distanceText.setText(DataUtils
				.formatDecimal2(session.distance));
		this.caloriesText.setText(DataUtils
				.formatDecimal1(session.calories));
		showChart(session);
	}

	final void showChart(SportStats session) {
		if (session == null || session.minDataList == null
				|| session.minDataList.isEmpty()) {
			this.emptyText.setVisibility(View.VISIBLE);
			this.chartContainer.setVisibility(View.GONE);
			return;
		}
		this.emptyText.setVisibility(View.GONE);
		this.chartContainer.setVisibility(View.VISIBLE);
		ArrayList<SportMinData> minDataData = session.minDataList;
		this.chartPoints.clear();
		// Slots 0 through 24 cover each hour plus the day's end; only every fourth slot (0, 4,
		// ..., 24) gets a text label with the hour unit.
		for (int t = 0; t < 25; t++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String xName = "";
			if (t % 4 == 0) {
				xName = t + this.context.getResources().getString(R.string.time_hour_unit);
			}
			String time = String.valueOf(t);
			map.put("xname", xName);
			map.put("date", time);
			map.put("position", t);
			this.chartPoints.add(map);
		}
		if (minDataData != null) {
			for (SportMinData minData : minDataData) {
				// A startTime that is empty or fails to parse leaves ta at -1, which matches no
				// slot, so that entry is dropped; entries in the same hour overwrite each other
				// and the last one wins.
				int ta = -1;
				try {
					String start = minData.startTime;
					if (!TextUtils.isEmpty(start)) {
						Date dateObj = DateUtils.getDateHourFormat().parse(start);
						ta = Integer.valueOf(DateUtils
								.getHourFormat().format(dateObj));
					}
				} catch (ParseException e) {
					// 时间无法解析时不归入任何小时
				}
				for (int j = 0; j < this.chartPoints.size(); j++) {
					HashMap<String, Object> map = this.chartPoints.get(j);
					int tb = Integer.valueOf((String) map.get("date"))
							.intValue();
					if (tb == ta) {
						map.put("data", minData.steps);
						break;
					}
				}
			}
		}

		buildChartSeries();
		// The chart view is created once and added to the container; later calls reuse the same
		// dataset and renderer objects and only repaint.
		if (this.chartView == null) {
			this.chartView = ChartFactory.getCombinedXYChartView(this.context,
					this.chartDataset, this.chartRenderer, new String[] { "Bar" });
			this.chartContainer.addView(this.chartView,
					new ViewGroup.LayoutParams(-1, -2));
		} else {
			this.chartView.repaint();
		}
	}

	private void buildChartSeries() {
		// A leading (0, 0) point comes first, then each slot at x = position + 1, so hours occupy
		// x 1..25 and missing data is drawn as 0.
		this.stepSeries = new XYSeries(
				this.context.getResources().getString(R.string.sport_steps));
		this.stepSeries.add(0.0D, 0.0D);
		for (int i = 0; i < this.chartPoints.size(); i++) {
			HashMap<String, Object> item = (HashMap<String, Object>) this.chartPoints
					.get(i);
			Object stepObj = item.get("data");
			if (stepObj == null)
				stepObj = Integer.valueOf(0);
			double val = Double.valueOf(String.valueOf(stepObj)).doubleValue();
			this.stepSeries.add(((Integer) item.get("position")).intValue() + 1,
					val);
		}

		// Cleared so only the fresh series is drawn.
		this.chartDataset.clear();
		this.chartDataset.addSeries(this.stepSeries);

		// Text labels mirror the points, blank at x 0 and the slot's label or blank at x 1..25;
		// setXLabels(0) turns off numeric x labels so only these show.
		this.chartRenderer.addXTextLabel(0.0D, "");
		for (int i = 0; i < this.chartPoints.size(); i++) {
			HashMap<String, Object> item = this.chartPoints.get(i);
			String xName = (String) item.get("xname");
			if (!TextUtils.isEmpty(xName)) {
				this.chartRenderer.addXTextLabel(
						((Integer) item.get("position")).intValue() + 1, xName);
			} else {
				this.chartRenderer.addXTextLabel(
						((Integer) item.get("position")).intValue() + 1, "");
			}
			this.chartRenderer.setXLabels(0);
		}
	}

	@Override
	public final void setIndeterminate(boolean enabled) {
		// Posts rather than acts, so the change is applied on the handler's thread after the
		// current message.
		this.handler.sendMessage(this.handler.obtainMessage(
				SportPage.MSG_LOADING_FINISH, Boolean.valueOf(enabled)));
	}
}

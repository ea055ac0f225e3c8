/*
 * Drives a sleep statistics screen bound to an existing RelativeLayout. The constructors look up
 * its child views, then post message 0 to a SleepStatsHandler, which loads data, fills the views
 * and calls back into drawChart, refreshAdapter and getSleepScore. Package-private fields are the
 * state shared with that handler and with the click listeners. drawChart turns each group of sleep
 * sections into achartengine time series, shifting later groups along the X axis. It also labels
 * the axis ends and adds one colour renderer per series.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.sport.SleepData;
import com.garvitor.ibody.model.sport.SleepDataInDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 睡眠统计页面
 * <p>
 * 包含：睡眠图表、睡眠详情列表
 */
public final class SleepStatsView extends LoadingView {
	ImageView star1View;
	ImageView star2View;
	ImageView star3View;
	ImageView shareIconView;
	/**
	 * Icon last set by SleepStatsHandler; ActionClickListener switches on it, and -1 matches no
	 * action.
	 */
	int shareIconRes = -1;
	View sportCenterLayout;
	Context context;
	RelativeLayout rootView;

	/**
	 * Y value of every chart point, so each section draws as a flat band filled below its line.
	 */
	private double lineValue = 6.0;
	private int lineWidth = 1;
	/**
	 * Quality thresholds: 2 or less uses status colour 1 and 3 to 10 uses colour 2. Anything above
	 * 10 is first capped to 11 and gets colour 3.
	 */
	private int okQualityLimit = 2;
	private int mediumQualityLimit = 3;
	private int goodQualityLimit = 10;
	private int capQuality = 11;

	private boolean isShareMode = false;
	String date;

	LinearLayout legendLayout;

	TextView noDataView;
	TextView goTodayView;
	TextView shareTitleView;

	TextView totalHourView;
	TextView totalMinuteView;
	TextView deepHourView;
	TextView deepMinuteView;
	TextView lightHourView;
	TextView lightMinuteView;
	TextView activeHourView;
	TextView activeMinuteView;

	private ListView sleepListView;
	private SleepListAdapter sleepAdapter;

	RelativeLayout chartContainer;
	GraphicalView chartView;
	List<SleepDataInDay> sleepDays;
	SleepDataInDay sleepData;
	/**
	 * One list of sections per sleep period; filled by SleepStatsHandler and read by drawChart and
	 * setAxisLabels.
	 */
	Vector<List<SleepData>> sleepGroups = new Vector<List<SleepData>>();
	List<SleepData> dayData;
	/**
	 * Holds only the start and end markers of the group most recently passed to buildSeries.
	 */
	private List<AxisMarker> axisMarkers = new ArrayList<AxisMarker>();
	XYMultipleSeriesRenderer chartRenderer = new XYMultipleSeriesRenderer();
	XYMultipleSeriesDataset seriesDataset = new XYMultipleSeriesDataset();
	SleepBusiness dataManager;
	/**
	 * Added to the previous section's times when that section is repeated at the start of the next
	 * series.
	 */
	private int dayOffsetMillis = 360000;
	/**
	 * Created with this view, so its messages are handled on the constructing thread's looper
	 * after the constructor returns.
	 */
	private Handler uiHandler = new SleepStatsHandler(this);

	/**
	 * bindView must run before findViews, which searches rootView; the load message is queued last
	 * so the handler finds every view already looked up.
	 */
	public SleepStatsView(View view, Context context, String date, boolean shareMode) {
		isShareMode = shareMode;
		bindView(view, context, date);
		findViews();
		uiHandler.sendMessage(uiHandler.obtainMessage(0, Boolean.valueOf(true)));

	}

	/**
	 * Always in share mode, and loads the summary for the start-to-end range instead of the date.
	 */
	public SleepStatsView(RelativeLayout layout, Context context, String date, String startTime, String endTime) {
		isShareMode = true;
		bindView(layout, context, date);
		findViews();
		uiHandler.sendMessage(uiHandler.obtainMessage(0, new String[] { startTime, endTime }));
	}

	private void bindView(View view, Context context, String date) {
		this.rootView = (RelativeLayout) view;
		this.context = context;
		this.dataManager = SleepBusiness.getInstance();
		// A null or empty date falls back to today's formatted date.
		this.date = (TextUtils.isEmpty(date) ? DateUtils.formatDate(Calendar.getInstance().getTime()) : date);
	}

	private void findViews() {
		this.goTodayView = ((TextView) this.rootView.findViewById(R.id.txt_go_today));
		this.totalHourView = ((TextView) this.rootView.findViewById(R.id.txt_sleep_total_period_hour));
		this.totalMinuteView = ((TextView) this.rootView.findViewById(R.id.txt_sleep_total_period_minute));
		this.deepHourView = ((TextView) this.rootView.findViewById(R.id.txt_sleep_deep_period_hour));
		this.deepMinuteView = ((TextView) this.rootView.findViewById(R.id.txt_sleep_deep_period_minute));
		this.lightHourView = ((TextView) this.rootView.findViewById(R.id.txt_sleep_light_period_hour));
		this.lightMinuteView = ((TextView) this.rootView.findViewById(R.id.txt_sleep_light_period_minute));
		this.activeHourView = ((TextView) this.rootView.findViewById(R.id.txt_sleep_active_period_hour));
		this.activeMinuteView = ((TextView) this.rootView.findViewById(R.id.txt_sleep_active_period_minute));
		this.star1View = ((ImageView) this.rootView.findViewById(R.id.img_sleep_quality_star_1));
		this.star2View = ((ImageView) this.rootView.findViewById(R.id.img_sleep_quality_star_2));
		this.star3View = ((ImageView) this.rootView.findViewById(R.id.img_sleep_quality_star_3));
		ImageView dilver1 = (ImageView) this.rootView.findViewById(R.id.img_share_sleep_diliver);
		ImageView dilver2 = (ImageView) this.rootView.findViewById(R.id.img_share_sleep_diliver2);
		this.sportCenterLayout = this.rootView.findViewById(R.id.layout_sport_center);
		// With sharing disabled, the prompt area and both dividers are hidden. Otherwise they are
		// shown only outside share mode; in share mode they keep the visibility the layout
		// declares.
		if (AppSettings.isShareDisabled()) {
			this.sportCenterLayout.setVisibility(View.GONE);
			dilver1.setVisibility(View.GONE);
			dilver2.setVisibility(View.GONE);
		} else if (!this.isShareMode) {
			this.sportCenterLayout.setVisibility(View.VISIBLE);
			dilver1.setVisibility(View.VISIBLE);
			dilver2.setVisibility(View.VISIBLE);
		}
		this.shareTitleView = ((TextView) this.rootView.findViewById(R.id.txt_layout_center));
		this.shareIconView = ((ImageView) this.rootView.findViewById(R.id.img_layout_center));
		this.chartContainer = ((RelativeLayout) this.rootView.findViewById(R.id.layoutd_sleep_chart));
		this.sleepListView = ((ListView) this.rootView.findViewById(R.id.list_view_sleep));
		this.legendLayout = ((LinearLayout) this.rootView.findViewById(R.id.layout_sleep_legend));
		this.noDataView = ((TextView) this.rootView.findViewById(R.id.txt_sleep_no_data));
		DataUtils.applyAppTypeface(this.totalHourView);
		DataUtils.applyAppTypeface(this.totalMinuteView);
		DataUtils.applyAppTypeface(this.deepHourView);
		DataUtils.applyAppTypeface(this.deepMinuteView);
		DataUtils.applyAppTypeface(this.lightHourView);
		DataUtils.applyAppTypeface(this.lightMinuteView);
		DataUtils.applyAppTypeface(this.activeHourView);
		DataUtils.applyAppTypeface(this.activeMinuteView);
		this.totalHourView.setFocusable(true);
		this.totalHourView.setFocusableInTouchMode(true);
		this.totalHourView.requestFocus();
	}

	final void refreshAdapter() {
		if (this.sleepDays != null) {
			// A new adapter is built on each reload over the same sleepDays list that
			// DayItemClickListener indexes.
			this.sleepAdapter = new SleepListAdapter(this.context, this.sleepDays);
			this.sleepListView.setAdapter(this.sleepAdapter);
			int totalHeight = 0;
			int itemHeight = 0;
			for (int i = 0; i < this.sleepAdapter.getCount(); i++) {
				View listItem = this.sleepAdapter.getView(i, null, this.sleepListView);
				if (listItem != null) {
					// Height spec 0 is UNSPECIFIED, letting each row report its natural height
					// within the list's current width.
					listItem.measure(View.MeasureSpec.makeMeasureSpec(this.sleepListView.getWidth(), View.MeasureSpec.AT_MOST), 0);

					itemHeight = listItem.getMeasuredHeight();
					totalHeight += itemHeight;
				}
			}

			ViewGroup.LayoutParams listParams = this.sleepListView.getLayoutParams();

			// The height adds every measured row, then the last row height once more, then the
			// dividers between rows. Three 100 px rows with 2 px dividers give 300 + 100 + 4 =
			// 404.
			listParams.height = (totalHeight + itemHeight + this.sleepListView.getDividerHeight() * (this.sleepListView.getCount() - 1));
			this.sleepListView.setLayoutParams(listParams);
			this.sleepListView.setOnItemClickListener(new DayItemClickListener(this));
		}
	}

	@SuppressWarnings("deprecation")
	final void drawChart() {
		if (this.sleepGroups.isEmpty()) {
			@SuppressWarnings("unused")
			String msg = "Not found sleep data on the day " + this.date;
		} else {
			// Renderer settings are reapplied for every group. buildSeries runs first so
			// setAxisLabels sees that group's markers, and addRenderers follows so the renderers
			// line up with the series just added.
			for (List<SleepData> sleepData : this.sleepGroups) {
				buildSeries(sleepData);
				this.chartRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);

				this.chartRenderer.setYAxisMin(1.0D);
				this.chartRenderer.setLabelsTextSize(ImageUtils.spToPx(this.context, 11.0F));
				this.chartRenderer.setShowGridX(true);
				// Zero automatic labels on both axes, so only the text labels from setAxisLabels
				// appear on X.
				this.chartRenderer.setXLabels(0);
				this.chartRenderer.setXLabelsAlign(Paint.Align.CENTER);
				this.chartRenderer.setXLabelsPadding(10.0F);
				this.chartRenderer.setShowAxes(true);
				this.chartRenderer.setYLabels(0);
				setAxisLabels();
				int margins0 = ImageUtils.dpToPx(this.context, 18.0F);
				int margins1 = ImageUtils.dpToPx(this.context, 18.0F);
				int margins2 = ImageUtils.dpToPx(this.context, 22.0F);
				int margins3 = ImageUtils.dpToPx(this.context, 0.0F);
				// achartengine margins go top, left, bottom, right: 22 dp above, 18 dp at the
				// sides and none below.
				this.chartRenderer.setMargins(new int[] { margins2, margins0, margins3, margins1 });
				this.chartRenderer.setMarginsColor(this.context.getResources().getColor(R.color.bg_main_chart_margin));
				this.chartRenderer.setZoomButtonsVisible(false);
				this.chartRenderer.setZoomEnabled(false, false);
				this.chartRenderer.setPanEnabled(false, false);
				this.chartRenderer.setShowLegend(false);
				addRenderers(sleepData);
			}
		}
	}

	private void buildSeries(List<SleepData> sleepList) {
		if ((sleepList != null) && (sleepList.size() != 0)) {
			long millis = 0L;
			// For every group after the first, the shift makes its first section start one hour
			// after the last X already plotted. With previous end T and real start S, millis = S -
			// T - 3600000 and the plotted start is T + 3600000. The first group keeps real times.
			if (this.seriesDataset.getSeriesCount() != 0) {
				TimeSeries series = (TimeSeries) this.seriesDataset.getSeriesAt(this.seriesDataset.getSeriesCount() - 1);
				double endXValue = series.getX(series.getItemCount() - 1);
				millis = (long) (DateUtils.parseCompactMillisToCalendar(sleepList.get(0).startTime).getTimeInMillis() - endXValue - 3600000.0D);

				@SuppressWarnings("unused")
				String msg = "the offset between two sleep span is " + millis;
			}
			this.axisMarkers.clear();
			long startTimeMillis = DateUtils.parseCompactMillisToCalendar(sleepList.get(0).startTime).getTimeInMillis();
			AxisMarker startMarker = new AxisMarker((byte) 0);
			startMarker.startMillis = startTimeMillis;
			// axisX is the shifted position where the label is drawn; startMillis keeps the real
			// time used for matching and for the label text.
			startMarker.axisX = (startTimeMillis - millis);
			this.axisMarkers.add(startMarker);
			long endTimeMillis = DateUtils.parseCompactMillisToCalendar(sleepList.get(sleepList.size() - 1).endTime).getTimeInMillis();

			AxisMarker endMarker = new AxisMarker((byte) 0);
			endMarker.startMillis = endTimeMillis;
			endMarker.axisX = (endTimeMillis - millis);
			this.axisMarkers.add(endMarker);
			for (int i = 0; i < sleepList.size(); i++) {
				TimeSeries timeSeries = new TimeSeries("睡眠状态图");
				SleepData section = sleepList.get(i);
				// Clamps quality in place on the shared section object, so addRenderers later sees
				// 11 for any value above 10.
				if (section.quality > goodQualityLimit) {
					section.quality = capQuality;
				}
				// Each series after the first in a group also repeats the previous section's start
				// and end, offset by dayOffsetMillis, before its own two points.
				if (i > 0) {
					long prevStartMillis = DateUtils.parseCompactMillisToCalendar(sleepList.get(i - 1).startTime).getTimeInMillis() + dayOffsetMillis - millis;
					timeSeries.add(new Date(prevStartMillis), lineValue);

					long prevEndMillis = DateUtils.parseCompactMillisToCalendar(sleepList.get(i - 1).endTime).getTimeInMillis() + dayOffsetMillis - millis;
					timeSeries.add(new Date(prevEndMillis), lineValue);
				}
				long curStartTimeMillis = DateUtils.parseCompactMillisToCalendar(section.startTime).getTimeInMillis() - millis;
				timeSeries.add(new Date(curStartTimeMillis), lineValue);

				long curEndTimeMillis = DateUtils.parseCompactMillisToCalendar(section.endTime).getTimeInMillis() - millis;
				timeSeries.add(new Date(curEndTimeMillis), lineValue);
				this.seriesDataset.addSeries(timeSeries);
			}
		}
	}

	private void setAxisLabels() {
		if ((this.sleepGroups != null) && (this.sleepGroups.size() != 0)) {
			Iterator<AxisMarker> iterator = this.axisMarkers.iterator();
			while (iterator.hasNext()) {
				AxisMarker marker = iterator.next();
				// Only a marker whose real time equals the first start of all groups or the last
				// end of all groups gets a label. Middle group boundaries therefore stay
				// unlabelled. The axis runs from the first group's start to the last group's end,
				// each padded by 1200000 ms (20 minutes).
				long startTimeMillis = DateUtils.parseCompactMillisToCalendar(this.sleepGroups.get(0).get(0).startTime).getTimeInMillis();

				List<SleepData> lastSleepGroup = this.sleepGroups.get(this.sleepGroups.size() - 1);
				long endTimeMillis = DateUtils.parseCompactMillisToCalendar(lastSleepGroup.get(lastSleepGroup.size() - 1).endTime).getTimeInMillis();

				if (startTimeMillis == marker.startMillis) {
					this.chartRenderer.setXAxisMin(this.axisMarkers.get(0).axisX - 1200000L);

					// The space in the formatted day-hour-minute text is replaced by the localized
					// day unit string.
					String label = DateUtils.formatDayHourMinute(new Date(marker.startMillis)).replace(" ", this.context.getString(R.string.sleep_day_unit));
					this.chartRenderer.addXTextLabel(marker.axisX, label);
				} else if (endTimeMillis == marker.startMillis) {
					this.chartRenderer.setXAxisMax(this.axisMarkers.get(this.axisMarkers.size() - 1).axisX + 1200000L);

					String label = DateUtils.formatDayHourMinute(new Date(marker.startMillis)).replace(" ", this.context.getString(R.string.sleep_day_unit));
					this.chartRenderer.addXTextLabel(marker.axisX, label);
				}
			}
		}
	}

	private void addRenderers(List<SleepData> sleepList) {
		for (int i = 0; i < sleepList.size(); i++) {
			// Adds one renderer per section in list order, matching the one series buildSeries
			// added per section.
			if (sleepList.get(i).quality <= okQualityLimit) {
				int color = getStatusColor(1);
				XYSeriesRenderer renderer1 = new XYSeriesRenderer();
				renderer1.setColor(color);
				renderer1.setFillBelowLine(true);
				renderer1.setFillBelowLineColor(color);
				renderer1.setLineWidth(this.lineWidth);
				renderer1.setDisplayChartValuesDistance(0);
				this.chartRenderer.addSeriesRenderer(renderer1);
			} else if ((sleepList.get(i).quality <= goodQualityLimit) && (sleepList.get(i).quality >= mediumQualityLimit)) {
				int color = getStatusColor(2);
				XYSeriesRenderer renderer2 = new XYSeriesRenderer();
				renderer2.setColor(color);
				renderer2.setFillBelowLine(true);
				renderer2.setFillBelowLineColor(color);
				renderer2.setLineWidth(this.lineWidth);
				this.chartRenderer.addSeriesRenderer(renderer2);
			} else {
				int color = getStatusColor(3);
				XYSeriesRenderer renderer3 = new XYSeriesRenderer();
				renderer3.setColor(color);
				renderer3.setFillBelowLine(true);
				renderer3.setFillBelowLineColor(color);
				renderer3.setLineWidth(this.lineWidth);
				this.chartRenderer.addSeriesRenderer(renderer3);
			}
		}
	}

	private int getStatusColor(int status) {
		int color;
		switch (status) {
		case 1:
			color = this.context.getResources().getColor(R.color.sleep_status_1);
			break;
		case 2:
			color = this.context.getResources().getColor(R.color.sleep_status_2);
			break;
		case 3:
			color = this.context.getResources().getColor(R.color.sleep_status_3);
			break;
		// Any status other than 1 to 3 falls back to the status 1 colour.
		default:
			color = this.context.getResources().getColor(R.color.sleep_status_1);
		}
		return color;
	}

	/**
	 * Integer division truncates to a whole percent before scaling back: 6500 effective of 8000
	 * seconds gives 650000/8000 = 81, returned as about 81.0. Zero or negative sleep time returns
	 * 0, and sleepData must already be set.
	 */
	final double getSleepScore() {
		int sleepTime = this.sleepData.sleepTime;
		int effectiveSleepTime = this.sleepData.effectiveTime;

		return sleepTime > 0 ? effectiveSleepTime * 100 / sleepTime * 0.01D * 100.0D : 0.0D;
	}

	/**
	 * The panel's date string serves as its label.
	 */
	@Override
	public final String getLabel() {
		return this.date;
	}
	/**
	 * Ignores the flag and queues a reload by date, so a view built for a time range reloads by
	 * date afterwards.
	 */
	@Override
	public final void setIndeterminate(boolean indeterminate) {
		if (uiHandler != null)
			uiHandler.sendMessage(uiHandler.obtainMessage(0, Boolean.valueOf(true)));
	}
}

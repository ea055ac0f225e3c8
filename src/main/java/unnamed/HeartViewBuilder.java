/*
 * Fills a heart-rate page for one day: loads that day's HeartRate records, shows the latest
 * reading with its state and measure type, charts up to seven readings against 60 and 90 reference
 * lines, and sizes the record list to its rows. The static helpers take the builder and work on
 * its shared fields; initViews must fill the view fields before showHeartData runs, and
 * showHeartData reads the heartList and lastHeartRate that loadHeartData sets. The chart dataset
 * and renderer last as long as the builder and are cleared and refilled on each show, so one chart
 * view is reused.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.heart.HeartRate;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class HeartViewBuilder extends LoadingView
{

    TextView heartBeatText;
    ImageView heartRateImage;
    TextView heartStateText;
    /**
     * Last element of the loaded day's list, or null until a non-empty day has been loaded. It
     * drives the summary views and the center text.
     */
    HeartRate lastHeartRate;
    
    TextView measureDateText;
    TextView measureTypeText;
    RelativeLayout rootLayout;
    Context context;
    String currentDay;
    /**
     * Records for currentDay in list order. Its last element becomes lastHeartRate, and only its
     * last seven are charted.
     */
    List<HeartRate> heartList = new ArrayList<>();
    /**
     * Created once and refilled by every show. The chart view keeps these same objects, so a
     * repaint draws the new data.
     */
    XYMultipleSeriesDataset chartDataset = new XYMultipleSeriesDataset();
    XYMultipleSeriesRenderer chartRenderer = new XYMultipleSeriesRenderer();
    private int lineWidth = 10;
    /**
     * Gets message 0 from the constructor and message 1 from setIndeterminate, each with true as
     * obj.
     */
    Handler handler = new HeartRefreshHandler(this);
    TextView goTodayText;
    ListView listView;
    TextView noDataText;
    /**
     * Drawable id that showHeartData picks for the center area. It stays 0 until then.
     */
    int centerIconRes = 0;
    TextView centerText;
    ImageView centerImage;
    View sportCenterView;
    RelativeLayout chartLayout;
    /**
     * Null until the first show that has records. It is then created once and added to
     * chartLayout, and later shows only repaint it.
     */
    GraphicalView chartView;
    static final String TAG = HeartViewBuilder.class.getSimpleName();

    /**
     * v must be the page's root RelativeLayout. A null or empty selectedDate means today,
     * formatted by DateUtils.formatDate. Nothing loads here: message 0 is queued on handler, so it
     * is handled after the constructor returns.
     */
    public HeartViewBuilder(View v,Context context, String selectedDate)
    {   
        String s = TAG;
        (new StringBuilder("HeartViewBuilder currentDay:")).append(selectedDate).toString();
        
        rootLayout = (RelativeLayout)v;
        
        this.context=context;
        if (TextUtils.isEmpty(selectedDate))
    	{
    		this.currentDay = DateUtils.formatDate(Calendar.getInstance().getTime());
    	}else{
    		this.currentDay = selectedDate;
    	}
        handler.sendMessage(handler.obtainMessage(0, Boolean.valueOf(true)));
    }

    /**
     * Replaces heartList with the day's records from HeartRateManager and takes the last one as
     * lastHeartRate. An empty result leaves lastHeartRate as it was.
     */
    static void loadHeartData(HeartViewBuilder builder)
    {
        builder.heartList = HeartRateManager.getInstance().getHeartRatesByDay(builder.currentDay);
        if (builder.heartList != null && builder.heartList.size() > 0)
        {
            builder.lastHeartRate = builder.heartList.get(builder.heartList.size() - 1);
        }
        String tag = TAG;
        String s = " loadHearttatisData mHeartList:" + builder.heartList.size() + " mCurrentDay:" + builder.currentDay;
    }

    /**
     * Pushes state to the views in this order: the lastHeartRate summary, the go-today link, the
     * center hint, the chart, and then the list height. heartList must be non-null.
     */
    static void showHeartData(HeartViewBuilder builder)
    {
        if (builder.lastHeartRate != null)
        {
            String tag = TAG;
            String s = " set heart view value mLastHeartRate.heartRateValue:" + builder.lastHeartRate.heartRateValue;
            // State bands are below 60 slow (green), above 90 fast (red), and 60 through 90
            // normal. So 60 and 90 read normal and 91 reads fast, matching the reference lines
            // drawn by initDataSet.
            if (builder.lastHeartRate.heartRateValue < 60)
            {
                builder.heartStateText.setText(R.string.heart_state_slow);
                builder.heartStateText.setTextColor(builder.context.getResources().getColor(R.color.text_green));
            } else if (builder.lastHeartRate.heartRateValue > 90)
            {
                builder.heartStateText.setText(R.string.heart_state_fast);
                builder.heartStateText.setTextColor(builder.context.getResources().getColor(R.color.text_red));
            } else
            {
                builder.heartStateText.setText(R.string.heart_state_normal);
                builder.heartStateText.setTextColor(builder.context.getResources().getColor(R.color.text_blue_light));
            }
            builder.heartStateText.setBackgroundResource(R.drawable.bg_geneal_state);
            builder.heartBeatText.setText(String.valueOf(builder.lastHeartRate.heartRateValue));
            builder.measureDateText.setText(DateUtils.convertDateTimeToHourMinute(builder.lastHeartRate.createTime));
            // Test types 0 to 4 set the text and a left icon. Any other value leaves the previous
            // text and icon in place.
            switch (builder.lastHeartRate.heartTestType)
            {
            case 0:
                builder.measureTypeText.setText(R.string.measure_type_general);
                builder.measureTypeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_measure_type_general, 0, 0, 0);
                break;
            case 1:
                builder.measureTypeText.setText(R.string.measure_type_after_sport);
                builder.measureTypeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_measure_type_after, 0, 0, 0);
                break;
            case 2:
                builder.measureTypeText.setText(R.string.measure_type_happy);
                builder.measureTypeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_measure_type_happy, 0, 0, 0);
                break;
            case 3:
                builder.measureTypeText.setText(R.string.measure_type_angry);
                builder.measureTypeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_measure_type_angry, 0, 0, 0);
                break;
            case 4:
                builder.measureTypeText.setText(R.string.measure_type_excited);
                builder.measureTypeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_measure_type_excited, 0, 0, 0);
                break;
            default:
                break;
            }
            HeartImageBinder.bind(builder.context, builder.lastHeartRate.heartRateValue, builder.heartRateImage);
        }
        // A go-today text of "isSharePage" marks a shared page, and the link is hidden there.
        if ("isSharePage".equals(builder.goTodayText.getText()))
        {
            builder.goTodayText.setVisibility(View.GONE);
        } else
        {
            Date now = Calendar.getInstance().getTime();
            Date date;
            // A currentDay that fails to parse falls back to now, so it counts as today and the
            // link stays hidden.
            try
            {
                date = DateUtils.getDateFormat().parse(builder.currentDay);
            } catch (ParseException e)
            {
                date = now;
            }
            if (!DateUtils.isSameDay(now, date))
            {
                builder.goTodayText.setOnClickListener(new TodayClickListener2(builder));
                builder.goTodayText.setVisibility(View.VISIBLE);
            } else
            {
                builder.goTodayText.setVisibility(View.GONE);
            }
        }
        // Guests get the register icon and prompt. Logged-in users get the share-heart icon with a
        // nickname prompt when there is no reading, and the share icon otherwise.
        if (!SportApplication.isLoggedIn())
        {
            builder.centerIconRes = R.drawable.ic_main_register;
            builder.centerText.setText(R.string.main_register_notify);
        } else
        {
            String nickName = SportApplication.getCurrentUser().nickName;
            if (builder.lastHeartRate == null)
            {
                builder.centerIconRes = R.drawable.ic_share_heart;
                builder.centerText.setText(builder.context.getResources().getString(R.string.heart_today_not_measure, nickName));
            } else
            {
                builder.centerIconRes = R.drawable.ic_main_share;
                builder.centerText.setText(R.string.heart_today_has_measure);
            }
        }
        builder.centerImage.setImageResource(builder.centerIconRes);
        // The listener gets the builder itself, which keeps centerIconRes after the icon is shown.
        builder.sportCenterView.setOnClickListener(new MainButtonClickListener(builder));
        RelativeLayout layout = builder.rootLayout;
        String tag = TAG;
        // Clearing series, renderers and text labels before refilling stops repeated shows from
        // stacking duplicate series.
        builder.chartDataset.clear();
        builder.chartRenderer.removeAllRenderers();
        builder.chartRenderer.clearXTextLabels();
        // With no records the no-data text shows and the chart is hidden. An existing chart view
        // is left untouched.
        if (builder.heartList.isEmpty())
        {
            builder.noDataText.setVisibility(View.VISIBLE);
            builder.chartLayout.setVisibility(View.GONE);
        } else
        {
            builder.noDataText.setVisibility(View.GONE);
            builder.chartLayout.setVisibility(View.VISIBLE);
            if (builder.heartList.isEmpty())
            {
                String tag1 = TAG;
                String s = "Not found sleep data on the day " + builder.currentDay;
            } else
            {
                List<HeartRate> list = builder.heartList;
                builder.initDataSet(list);
                builder.chartRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
                builder.chartRenderer.setYAxisMin(30.0);
                builder.chartRenderer.setYAxisMax(140.0);
                builder.chartRenderer.setXAxisMin(0.0);
                builder.chartRenderer.setLabelsTextSize(ImageUtils.spToPx(builder.context, 11.0F));
                builder.chartRenderer.setShowGridX(true);
                builder.chartRenderer.setGridColor(builder.context.getResources().getColor(R.color.line_chart_diliver_color));
                builder.chartRenderer.setXLabelsAlign(Paint.Align.CENTER);
                builder.chartRenderer.setXLabelsPadding(10.0F);
                builder.chartRenderer.setShowAxes(false);
                builder.chartRenderer.setPointSize(20.0F);
                builder.chartRenderer.setApplyBackgroundColor(false);
                builder.chartRenderer.setBackgroundColor(builder.context.getResources().getColor(R.color.transparent_background));
                int left = ImageUtils.dpToPx(builder.context, 18.0F);
                int right = ImageUtils.dpToPx(builder.context, 18.0F);
                int top = ImageUtils.dpToPx(builder.context, 22.0F);
                int bottom = ImageUtils.dpToPx(builder.context, 0.0F);
                // achartengine takes margins in the order top, left, bottom, right.
                builder.chartRenderer.setMargins(new int[]{top, left, bottom, right});
                builder.chartRenderer.setMarginsColor(builder.context.getResources().getColor(R.color.bg_main_chart_margin));
                builder.chartRenderer.setZoomButtonsVisible(false);
                builder.chartRenderer.setZoomEnabled(false, false);
                builder.chartRenderer.setPanEnabled(false, false);
                builder.chartRenderer.setShowLegend(false);
                // Runs after initDataSet because the renderers pair with the series by index.
                builder.setupRenderer(list);
            }
            // The view is built once, with -1 (match parent) width and -2 (wrap content) height.
            // Later shows call repaint, which draws the dataset and renderer refilled above.
            if (builder.chartView == null)
            {
                String tag1 = TAG;
                builder.chartView = ChartFactory.getLineChartView(builder.context, builder.chartDataset, builder.chartRenderer);
                builder.chartLayout.addView(builder.chartView, -1, -2);
            } else
            {
                builder.chartView.repaint();
            }
        }
        builder.updateListHeight();
    }

	/**
	 * Sets a fixed list height from measured rows: dividers × (count − 1) + the sum of row heights.
	 * Three 100 px rows with 2 px dividers give 4 + 300 = 304. With no rows the result is 0.
	 */
	final void updateListHeight()
    {
    	// A fresh adapter and item listener are set on each call, so the rows measured below
    	// reflect the current heartList.
    	HeartRecordAdapter heartAdapter = new HeartRecordAdapter(context);
    	heartAdapter.setRecords(heartList);
    	listView.setAdapter(heartAdapter);
    	listView.setOnItemClickListener(new HistoryItemClickListener(this));
        int j;
        int i1;
        View view;

        j = 0;
        i1 = 0;
        for (int y=0;y<heartAdapter.getCount();y++){
            view = heartAdapter.getView(y, null, listView);
            if (view != null)
            {
            	// Each row is measured with the list's width as an upper bound and a height spec
            	// of 0, which is UNSPECIFIED, so the row reports its natural height.
            	view.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST),0);
            	i1 = view.getMeasuredHeight();
            	j+=i1;
            }
        }
        ViewGroup.LayoutParams layoutparams = listView.getLayoutParams();
        layoutparams.height = listView.getDividerHeight() * Math.max(listView.getCount() - 1, 0) + j;
        listView.setLayoutParams(layoutparams);
    }

    /**
     * Fills every view field from rootLayout. The sport-center area is hidden on tablets and shown
     * elsewhere.
     */
    static void initViews(HeartViewBuilder builder)
    {
        builder.goTodayText = (TextView) builder.rootLayout.findViewById(R.id.txt_go_today);
        builder.chartLayout = (RelativeLayout) builder.rootLayout.findViewById(R.id.layout_chart);
        builder.measureDateText = (TextView) builder.rootLayout.findViewById(R.id.measure_date);
        builder.heartStateText = (TextView) builder.rootLayout.findViewById(R.id.tv_heart_state);
        builder.heartBeatText = (TextView) builder.rootLayout.findViewById(R.id.heart_beat_number);
        builder.listView = (ListView) builder.rootLayout.findViewById(R.id.list_view_heart);
        builder.measureTypeText = (TextView) builder.rootLayout.findViewById(R.id.measure_type);
        builder.heartRateImage = (ImageView) builder.rootLayout.findViewById(R.id.heartRateImage);
        builder.sportCenterView = builder.rootLayout.findViewById(R.id.layout_sport_center);
        if (AppSettings.isTablet())
        {
            builder.sportCenterView.setVisibility(View.GONE);
        } else
        {
            builder.sportCenterView.setVisibility(View.VISIBLE);
        }
        builder.centerText = (TextView) builder.rootLayout.findViewById(R.id.txt_layout_center);
        builder.centerImage = (ImageView) builder.rootLayout.findViewById(R.id.img_layout_center);
        builder.noDataText = (TextView) builder.rootLayout.findViewById(R.id.txt_heart_no_data);
    }

     	/**
     	 * Builds three series in a fixed order: the 60 line, the 90 line, then the readings.
     	 * Readings sit at x = 1..n with n at most 7. For example, 10 records plot indices 3..9 at
     	 * x = 1..7. The reference lines span x = 0..8 so they reach past both ends, and an empty
     	 * list gives an empty readings series.
     	 */
     	final void initDataSet(List<HeartRate> heartList)
    	{
    		XYSeries xYSeries = new XYSeries("heart status chart");
    		// only the last 7 measurements are charted
    		int x = (heartList.size()<7)?0:heartList.size()-7;
    		int max = heartList.size();
    		for(int i=0;x<max;i++)
    		{
    			HeartRate hr = heartList.get(x);
    			String s = "initDataSet i "+x + " date:"+ hr.createTime;
    			xYSeries.add(i+1,hr.heartRateValue);
    			x++;
    		}
    		XYSeries xMinSeries = new XYSeries("heart min chart");
    		for(int y=0;y<9;y++)
    		{
    			xMinSeries.add(y,60.0);
    		}
    		XYSeries xMaxSeries = new XYSeries("heart max chart");
    		for(int z=0;z<9;z++)
    		{
    			xMaxSeries.add(z,90.0);
    		}
    		// This order must match the renderer order in setupRenderer.
    		chartDataset.addSeries(xMinSeries);
    		chartDataset.addSeries(xMaxSeries);
    		chartDataset.addSeries(xYSeries);
    	}

    	/**
    	 * Adds the renderers in the series order: a blue dashed 60 line, a red dashed 90 line,
    	 * then the readings line in green with filled circles and lineWidth 10.
    	 */
    	private void setupRenderer(List<HeartRate> heartList)
    	{
    		XYSeriesRenderer xMinRenderer = new XYSeriesRenderer();
    		xMinRenderer.setColor(context.getResources().getColor(R.color.line_blue));
    		xMinRenderer.setLineWidth(1.0f);
    		xMinRenderer.setStroke(BasicStroke.DASHED);
    		chartRenderer.addSeriesRenderer(xMinRenderer);
    		XYSeriesRenderer xMaxRenderer = new XYSeriesRenderer();
    		xMaxRenderer.setStroke(BasicStroke.DASHED);
    		xMaxRenderer.setLineWidth(1.0f);
    		xMaxRenderer.setColor(context.getResources().getColor(R.color.global_color_red));
    		chartRenderer.addSeriesRenderer(xMaxRenderer);
    		XYSeriesRenderer xRenderer = new XYSeriesRenderer();
    		xRenderer.setColor(context.getResources().getColor(R.color.line_green));
    		xRenderer.setLineWidth(lineWidth);
    		xRenderer.setFillPoints(true);
    		xRenderer.setPointStyle(PointStyle.CIRCLE);
    		xRenderer.setShowLegendItem(true);
    		chartRenderer.addSeriesRenderer(xRenderer);
    		Calendar calendar = Calendar.getInstance();
    		calendar.set(11,0);
    		calendar.set(12,0);
    		calendar.set(13,0);
    		// Uses the same start index as initDataSet, so label i+1 shows the hour and minute of
    		// the reading plotted at x = i+1.
    		int x = heartList.size()<7?0:heartList.size()-7;
    		for(int i=0;x<heartList.size();x++)
    		{
    			String heartDate = DateUtils.convertDateTimeToHourMinute(heartList.get(x).createTime);
    			chartRenderer.addXTextLabel(i+1,heartDate);
    			i++;
    		}
    		
    		// With zero automatic X labels, only the text labels added above are drawn.
    		chartRenderer.setXLabels(0);
    	}

    @Override
    public final String getLabel()
    {
        return currentDay;
    }

	@Override
	public final void setIndeterminate(boolean flag) {
		if (handler != null)
			handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(true)));
	}
}

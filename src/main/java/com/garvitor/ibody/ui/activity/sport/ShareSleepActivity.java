/*
 * Shows a share preview of one sleep record and sends its summary to one of three share targets.
 * onCreate reads the date, optional start and end times and a quality score from the intent, then
 * hides the sport and list parts of the shared layout. It then lets SleepStatsView fill that
 * layout, either for a single span when both times are present or for the whole day. A tap on a
 * share view calls shareTo with a platform code. shareTo reads the durations back from the
 * displayed text, maps the score to a level, picks a link and an image, and hands everything to
 * ShareUtils.shareWithLink.
 */
package com.garvitor.ibody.ui.activity.sport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import unnamed.DataUtils;
import unnamed.DateUtils;
import unnamed.ShareCodec;
import unnamed.ShareUtils;
import unnamed.SleepShareBackClickListener;
import unnamed.SleepStatsView;

public class ShareSleepActivity extends SportsBaseActivity implements View.OnClickListener {

	private static final String logTag = ShareSleepActivity.class.getSimpleName();

	/**
	 * Quality score from the extra sleepQuality, which is 0 when absent, and shareTo turns it into
	 * a level text.
	 */
	private double sleepQuality;
	private String currentDate;
	/**
	 * When both times are non-empty, the screen and the link describe a single sleep span, and
	 * otherwise the whole day.
	 */
	private String startTime;
	private String endTime;
	private RelativeLayout contentLayout;
	private ListView sleepListView;
	private TextView shareText;
	private TextView goTodayText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_sleep);
		
		Intent intent = getIntent();
		sleepQuality = intent.getDoubleExtra("sleepQuality", 0);
		currentDate = intent.getStringExtra("currentDate");
		String currentDate_TextViewCenter = intent.getStringExtra("txtLayoutCenter");
		startTime = intent.getStringExtra("startTime");
		endTime = intent.getStringExtra("endTime");
		
		// currentDate must be non-null and at least six characters long, in yyyyMMdd form. Slashes
		// go after the fourth and sixth characters, so abcdefgh becomes abcd/ef/gh.
		String tempCurrentDate = (currentDate.substring(0,4) + "/" + currentDate.substring(4, 6) + "/" +  
				currentDate.substring(6));
		
		CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		titleView.setTitle(R.string.share_title_bar_text);
		titleView.setSubtitle(tempCurrentDate);
		titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
		titleView.setLeftButtonListener(new SleepShareBackClickListener(ShareSleepActivity.this));
		
		/*
		 * 隐藏步数状态
		 */
		contentLayout = (RelativeLayout) findViewById(R.id.layout_share_sleep_content);
		
		View sportCenterInfoView = contentLayout.findViewById(R.id.layout_sport_center);
		sportCenterInfoView.setVisibility(View.GONE);
		
		View diliverView = contentLayout.findViewById(R.id.img_share_sleep_diliver);
		diliverView.setVisibility(View.GONE);
		
		View diliverView2 = contentLayout.findViewById(R.id.img_share_sleep_diliver2);
		diliverView2.setVisibility(View.GONE);
		View sleepTopView = contentLayout.findViewById(R.id.layout_sleep_top);
		sleepTopView.setBackgroundColor(getResources().getColor(R.color.global_color_white));
		View chartView = contentLayout.findViewById(R.id.layout_sleep_chart_region);
		chartView.setBackgroundColor(getResources().getColor(R.color.global_color_white));

		
		/*
		 * 自定义Sleep状态
		 */
		TextView total_period_hours = (TextView) contentLayout.findViewById(R.id.txt_sleep_total_period_hour);
		DataUtils.applyAppTypeface(total_period_hours);
		TextView total_period_mintues = (TextView) contentLayout.findViewById(R.id.txt_sleep_total_period_minute);
		DataUtils.applyAppTypeface(total_period_mintues);
		TextView deep_period_hours = (TextView) contentLayout.findViewById(R.id.txt_sleep_deep_period_hour);
		DataUtils.applyAppTypeface(deep_period_hours);
		TextView deep_period_mintues = (TextView) contentLayout.findViewById(R.id.txt_sleep_deep_period_minute);
		DataUtils.applyAppTypeface(deep_period_mintues);
		TextView light_period_hours = (TextView) contentLayout.findViewById(R.id.txt_sleep_light_period_hour);
		DataUtils.applyAppTypeface(light_period_hours);
		TextView light_period_mintues = (TextView) contentLayout.findViewById(R.id.txt_sleep_light_period_minute);
		DataUtils.applyAppTypeface(light_period_mintues);
		TextView active_period_hours = (TextView) contentLayout.findViewById(R.id.txt_sleep_active_period_hour);
		DataUtils.applyAppTypeface(active_period_hours);
		TextView active_period_mintues = (TextView) contentLayout.findViewById(R.id.txt_sleep_active_period_minute);
		DataUtils.applyAppTypeface(active_period_mintues);
		
		sleepListView = (ListView) contentLayout.findViewById(R.id.list_view_sleep);
		sleepListView.setVisibility(View.GONE);
		
		shareText = (TextView) contentLayout.findViewById(R.id.txt_share_text);
		// The text from the extra txtLayoutCenter shows only in the day case, because the
		// single-span branch below hides it.
		shareText.setText(currentDate_TextViewCenter);
		shareText.setVisibility(View.VISIBLE);
		
		goTodayText = (TextView) contentLayout.findViewById(R.id.txt_go_today);
		goTodayText.setText("isSharePage");
	
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
		int tempHeight = params.height;
		// The height grows by the screen height plus 10 px, so 400 + 10 + 1920 gives 2330. A
		// height of -1 (match_parent) would give 1929.
		tempHeight = tempHeight + 10 + dm.heightPixels;
		params.height = tempHeight;
		contentLayout.setLayoutParams(params);
		
		if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
			shareText.setVisibility(View.GONE);
			// The new view object is not stored, and only the constructor call is needed.
			new SleepStatsView(contentLayout, ShareSleepActivity.this, currentDate, startTime, endTime);
		} else {
			new SleepStatsView(contentLayout, ShareSleepActivity.this, currentDate, true);
		}
		
		TextView sinaWeiBoView = (TextView) findViewById(R.id.img_share_sina);
		sinaWeiBoView.setOnClickListener(this);
		
		findViewById(R.id.img_share_weixin);
		TextView weixinView = (TextView) findViewById(R.id.img_share_weixin);
		weixinView.setOnClickListener(this);
		
		TextView friendGroupView = (TextView) findViewById(R.id.img_share_friend_group);
		friendGroupView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Platform codes are 2 for the Sina view, 0 for the WeChat view and 1 for the friend-group
		// view, and 2 also selects the large image.
		switch(id) {
			case R.id.img_share_sina: {
				// 分享到新浪
				shareTo(2);
				break;
			}
			case R.id.img_share_weixin: {
				// 分享到微信
				shareTo(0);
				break;
			}
			case R.id.img_share_friend_group: {
				// 分享到朋友圈
				shareTo(1);
				break;
			}
		}
	}
	
	private void shareTo(int platform) {
		// Hours and minutes are the trimmed text of the views as displayed at click time.
		String hours = ((TextView) findViewById(R.id.txt_sleep_total_period_hour)).getText().toString().trim();
		String minutes = ((TextView) findViewById(R.id.txt_sleep_total_period_minute)).getText().toString().trim();
		String levelText = getString(R.string.share_sleep_quality_bad);
    	// The bands are above 0 up to 60 for bad, above 60 up to 70 for common, above 70 up to 85
    	// for good, and above 85 for very good. Zero, negatives and NaN fall to the final else and
    	// also read bad, while 72.5, for example, gives good.
    	if (sleepQuality >0 && sleepQuality<=60) {
    		levelText = this.getString(R.string.share_sleep_quality_bad);
        } else if (sleepQuality >60&& sleepQuality<=70) {
        	levelText = this.getString(R.string.share_sleep_quality_commonly);
        } else if (sleepQuality >70&& sleepQuality<=85) {
        	levelText = this.getString(R.string.share_sleep_quality_good);
        } else if (sleepQuality >85) {
        	levelText = this.getString(R.string.share_sleep_quality_very_good);
        } else levelText = this.getString(R.string.share_sleep_quality_bad);
    	String shareTitle = getString(R.string.share_sleep_title);
    	String date, shareUrl;
    	int imgId;
    	// Both times decide here, as in onCreate. If either is empty, the day branch is used.
    	if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
    		date = ShareUtils.formatMonthDay(currentDate);
    		// The day link uses type 1, while the sport screen's day link uses type 0.
    		shareUrl = ShareUtils.buildShareUrl(currentDate, 1);
    	} else {
    		date = ShareUtils.formatDateTime(startTime);
    		shareUrl = buildShareUrl(startTime, endTime);
    	}
    	// The format arguments are, in order, the date, hours, minutes and level text.
    	String shareText = getString(R.string.share_sleep_content, date, hours, minutes, levelText);
    	// 新浪用大图，微信用小图
    	imgId = (2 == platform ? R.drawable.ic_share_sleep_large : R.drawable.ic_share_sleep_small);
    	ShareUtils.shareWithLink(ShareSleepActivity.this, platform, shareTitle, shareText, shareUrl, imgId);
	}
	
	/**
	 * Both inputs go through DateUtils.parseCompactMillisToCalendar and are re-formatted as
	 * yyyyMMddHHmm in the device locale.
	 */
	private static String buildShareUrl(String startTime, String endTime) {
		String shareUrl = "";
		try {
			Calendar startTimeCal = DateUtils.parseCompactMillisToCalendar(startTime);
			Calendar endTimeCal = DateUtils.parseCompactMillisToCalendar(endTime);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
			startTime = sdf.format(startTimeCal.getTime());
			endTime = sdf.format(endTimeCal.getTime());
			String userId = SportApplication.getCurrentUserId();
			// The encoded payload is the user id, start and end joined by commas. A null user id
			// makes the StringBuffer constructor throw, which also ends in the empty result.
			StringBuffer pthrBuffer = new StringBuffer(userId);
			pthrBuffer.append(",").append(startTime).append(",").append(endTime);
			shareUrl = "http://fitness-share.example/share/ssleep/" + ShareCodec.encode(pthrBuffer.toString());
		} catch (Exception e) {
			// 生成单次睡眠分享链接失败时返回空字串
		}
		// Callers get an empty string on any failure, so the shared link can be empty.
		return shareUrl;
	}

}

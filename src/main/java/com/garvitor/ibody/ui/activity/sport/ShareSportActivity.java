/*
 * Shows a share preview of one day's steps and sends a matching message to one of three share
 * targets. onCreate reads the date from the intent and, inside one try block, sets up the title
 * and the shared sport layout. It also fills a summary line from the stored day data. It then
 * builds a SportPage for the date and wires the three share views. shareTo reads the step count
 * back from stepsText and chooses a message by whether the date is today, the stored streak and
 * step bands. It passes that message with a day link and an image to ShareUtils.shareWithLink.
 */
package com.garvitor.ibody.ui.activity.sport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.sport.SportDataInDay;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.Calendar;
import java.util.Date;

import unnamed.DataUtils;
import unnamed.DateUtils;
import unnamed.SharedPrefs;
import unnamed.ShareUtils;
import unnamed.SportShareBackClickListener;
import unnamed.ExerciseBusiness;
import unnamed.SportPage;
import unnamed.ToastUtil;

public class ShareSportActivity extends SportsBaseActivity implements View.OnClickListener {

	private static final String logTag = ShareSportActivity.class.getSimpleName();

	private String currentDate;
	private TextView stepsText;
	private TextView distanceText;
	private TextView caloriesText;
	private TextView goTodayText;
	private HorizontalScrollView iconsScroll;
	private RelativeLayout contentLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_sport);
		Intent intent = getIntent();
		
		currentDate = intent.getStringExtra("currentDate");
		
		// Any exception during setup shows a toast, calls finish() and returns, so SportPage and
		// the click listeners below do not run.
		try {
		
			String tempCurrentDate = currentDate ;
			// Null or empty falls back to "20130101" only in tempCurrentDate. The currentDate
			// field keeps its value, and SportPage and shareTo use the field.
			if (TextUtils.isEmpty(tempCurrentDate)) {
				tempCurrentDate = "20130101";
			}
			// Slashes go after the fourth and sixth characters, so abcdefgh becomes abcd/ef/gh,
			// and a string shorter than six characters throws into the catch.
			String titleDate = tempCurrentDate.substring(0,4) + "/" + tempCurrentDate.substring(4, 6) + "/" + tempCurrentDate.substring(6);
			
			CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
			titleView.setTitle(R.string.share_title_bar_text);
			titleView.setSubtitle(titleDate);
			titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
			titleView.setLeftButtonListener(new SportShareBackClickListener(ShareSportActivity.this));
			iconsScroll = (HorizontalScrollView) findViewById(R.id.layout_share_icons);
			// An alpha of 220 out of 255 leaves the icon strip about 86% opaque, and a missing
			// background throws into the catch.
			iconsScroll.getBackground().setAlpha(220);
			
			contentLayout = (RelativeLayout) findViewById(R.id.layout_share_sport_content);
			
			View scrollView = contentLayout.findViewById(R.id.layout_sport_center);
			scrollView.setVisibility(View.VISIBLE);
			
			View diliverView = contentLayout.findViewById(R.id.img_share_sport_diliver);
			diliverView.setVisibility(View.INVISIBLE);
			
			View diliverView2 = contentLayout.findViewById(R.id.img_share_sport_diliver2);
			diliverView2.setVisibility(View.INVISIBLE);
			
			View layout_sport_center_container = contentLayout.findViewById(R.id.layout_sport_center_container);
			// Only the inner container is hidden here, and the sport center itself stays visible,
			// whereas the sleep screen hides it.
			layout_sport_center_container.setVisibility(View.GONE);
			View layout_chart = contentLayout.findViewById(R.id.layout_chart);
			layout_chart.setBackgroundColor(Color.WHITE);
			
			View sportListView = contentLayout.findViewById(R.id.list_view_sport);
			sportListView.setVisibility(View.GONE);
	
			// stepsText is looked up on the whole window, and shareTo later parses its text as the
			// step count.
			stepsText = (TextView) findViewById(R.id.txt_sport_steps_value);
			DataUtils.applyAppTypeface(stepsText);
			distanceText = (TextView) findViewById(R.id.txt_sport_distance_value);
			DataUtils.applyAppTypeface(distanceText);
			caloriesText = (TextView) findViewById(R.id.txt_sport_calories_value);
			DataUtils.applyAppTypeface(caloriesText);
			
			TextView shareText = (TextView) findViewById(R.id.txt_share_text);
			Calendar calendar = DateUtils.parseDateToCalendar(tempCurrentDate);
			String date = DateUtils.formatDate(calendar.getTime());
			String userId = SportApplication.getCurrentUserId();
	        // The day as the sport page shows it: minute sums while some are unsent, else the day row.
	        SportDataInDay unsent = ExerciseBusiness.getInstance().getDayDataWithin(userId, date);
	        SportDataInDay dayData = unsent != null && unsent.steps > 0
	                ? ExerciseBusiness.getInstance().getDayDataSummary(userId, date)
	                : ExerciseBusiness.getInstance().getDayData(userId, date);
	        // The summary uses the fallback-aware date and dayData.steps, and a null dayData
	        // throws here into the catch like any other setup failure.
	        CharSequence currentText = buildStepSummary(ShareSportActivity.this, SportApplication.getCurrentUser().nickName, tempCurrentDate, dayData.steps, true);
			shareText.setText(currentText);
			
			DisplayMetrics dm = new DisplayMetrics(); 
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
			int tempHeight = params.height;
			// This follows the same growth rule as the sleep screen, so a layout height of 400 on
			// a 1920 px screen becomes 400 + 10 + 1920 = 2330.
			tempHeight = tempHeight + 10 + dm.heightPixels;
			params.height = tempHeight;
			contentLayout.setLayoutParams(params);
			
			goTodayText = (TextView) contentLayout.findViewById(R.id.txt_go_today);
			goTodayText.setText("isSharePage");
			
		} catch (Exception e) {
			ToastUtil.showToast(ShareSportActivity.this, R.string.share_faild);
			finish();
			return;
		}
	 		    
		// This call and the listener setup sit outside the try, so errors from them are not turned
		// into a toast.
		new SportPage(contentLayout, ShareSportActivity.this, this.currentDate);
		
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
		// These are the same codes as the sleep screen: 2, 0 and 1.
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
		String shareTitle = getString(R.string.share_sport_title_day);
		int steps = 0;
		// stepsText must hold either an empty string, which counts as 0, or a plain integer that
		// parseInt accepts.
		if (!TextUtils.isEmpty(stepsText.getText().toString())) {
			steps = Integer.parseInt(stepsText.getText().toString());
		}
		Date sDate = DateUtils.parseDateToCalendar(currentDate).getTime();
		// Today is decided by comparing the parsed date with the current time through
		// DateUtils.isSameDay.
		boolean isToday =  DateUtils.isSameDay(sDate, Calendar.getInstance().getTime());
		
		String shareTxt = "";
		// The streak count is stored under lastContinuous plus the user id. A missing or empty
		// value reads as 0, and any other value must parse as an integer.
		String lastContinuousStr = SharedPrefs.getInstance().getString("lastContinuous" + SportApplication.getCurrentUserId());
		int lastContinuous = 0;
        if (!TextUtils.isEmpty(lastContinuousStr)) {
        	lastContinuous = Integer.parseInt(lastContinuousStr);
        }
		if (isToday) {
			// A streak of 3 or more wins over the step bands, so 1500 steps with a streak of 4
			// still uses this text, with steps and streak as its arguments.
			if (lastContinuous >= 3) {
				shareTxt =  getResources().getString(R.string.sport_share_today_achieve_8000_3days,steps, lastContinuous);
			} else if(steps <= 2000) {
				shareTxt =  getResources().getString(R.string.sport_share_today_less_2000,steps);
			} else if (steps > 2000 && steps < 8000) {
				shareTxt =  getResources().getString(R.string.sport_share_today_between_2000_8000,steps);
			} else if (steps >= 8000 && steps <= 10000) {
				shareTxt =  getResources().getString(R.string.sport_share_today_between_8000_10000,steps);
			} else if (steps > 10000) {
				shareTxt =  getResources().getString(R.string.sport_share_today_large_10000,steps);
			}
		} else {
			// Past days pass the first two elements from DateUtils.splitMonthDay as the first two
			// format arguments, ahead of the steps.
			String monthDay[] = DateUtils.splitMonthDay(currentDate);
			if(steps <= 2000) {
				shareTxt =  getResources().getString(R.string.sport_share_non_today_less_2000,monthDay[0],monthDay[1],steps);
			} else if (steps > 2000 && steps < 8000) {
				shareTxt =  getResources().getString(R.string.sport_share_non_today_between_2000_8000,monthDay[0],monthDay[1],steps);
			} else if (steps >= 8000 && steps <= 10000) {
				shareTxt =  getResources().getString(R.string.sport_share_non_today_between_8000_10000,monthDay[0],monthDay[1],steps);
			} else if (steps > 10000) {
				shareTxt =  getResources().getString(R.string.sport_share_non_today_large_10000,monthDay[0],monthDay[1],steps);
			}
		}
		// This is link type 0, while the sleep day link uses type 1.
		String shareUrl = ShareUtils.buildShareUrl(currentDate, 0);
		// Platform 2 gets the large image, and any other code gets the small one.
		int imgId = (2 == platform ? R.drawable.ic_share_sport_large : R.drawable.ic_share_sport_small);
		ShareUtils.shareWithLink(ShareSportActivity.this, platform, shareTitle, shareTxt, shareUrl, imgId);
	}
}

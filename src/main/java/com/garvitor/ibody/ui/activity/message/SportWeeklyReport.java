/*
 * Opens a weekly report page for one message in a WebView and offers three share buttons that all
 * send the same link. onCreate looks up the message by the MSG_ID extra, builds the title date and
 * the share link from its report time, loads the link and marks the message read. onClick checks
 * the network, then maps each button to a platform number for shareToPlatform, which turns any
 * failure into a toast.
 */
package com.garvitor.ibody.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.message.UserMsg;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.Date;

import unnamed.BasePushHandler;
import unnamed.DateUtils;
import unnamed.MessageManager;
import unnamed.ShareCodec;
import unnamed.ShareUtils;
import unnamed.ToastUtil;
import unnamed.WeeklyReportBackClickListener;

public class SportWeeklyReport extends SportsBaseActivity implements
		android.view.View.OnClickListener {

	private WebView webView;

	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sport_week_report_share);
		Intent intent = getIntent();
		// Without an intent the message lookup runs with an empty id.
		String msgId = intent != null ? intent.getStringExtra("MSG_ID")
				: "";
		UserMsg msg = MessageManager.getInstance().getMessage(msgId);
		// A message that isn't found falls back to this fixed string, so the title and the link
		// still get an eight-character value.
		String reportTime = (msg != null ? msg.weeklyReportTime : "20130313");
		// an empty report time shows today's date in the title, the share link keeps it empty
		String dateText = reportTime;
		if(TextUtils.isEmpty(dateText)) {
			dateText = DateUtils.formatDate(new Date());
		}
		// Cuts a yyyyMMdd-shaped string into year, month and day; for example 20130313 becomes
		// 2013/03/13. The value needs at least six characters for the substring calls.
		String time = new StringBuilder()
				.append(dateText.substring(0, 4)).append("/")
				.append(dateText.substring(4, 6)).append("/")
				.append(dateText.substring(6)).toString();
		
		// title bar
		CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		titleView.setTitle(R.string.share_title_bar_text);
		titleView.setSubtitle(time);
		titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
		titleView.setLeftButtonListener(new WeeklyReportBackClickListener(this));
		
		// share url
		webView = (WebView) findViewById(R.id.webview_weekly_report);
		StringBuilder builder = new StringBuilder("http://sport-share.example/share/weekly/");
		// The link payload is the user id and the raw report time joined by a comma, encoded by
		// ShareCodec and appended to the base path; an empty report time stays empty here.
		String data = new StringBuilder().append(SportApplication.getCurrentUserId()).append(",").append(reportTime).toString();
		shareUrl = builder.append(ShareCodec.encode(data))
				.toString();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.requestFocus();
		// Installed before loadUrl so that links followed inside the page also open in this
		// WebView.
		webView.setWebViewClient(new WeeklyReportWebViewClient());
		webView.loadUrl(shareUrl);
		
		TextView shareSinaText = (TextView) findViewById(R.id.img_share_sina);
		shareSinaText.setOnClickListener(this);
		
		findViewById(R.id.img_share_weixin);
		TextView shareWechat = (TextView) findViewById(R.id.img_share_weixin);
		shareWechat.setOnClickListener(this);
		
		TextView shareFriendgroup = (TextView) findViewById(R.id.img_share_friend_group);
		shareFriendgroup.setOnClickListener(this);
		// The message is marked read from the launching intent only after the whole screen is set
		// up.
		BasePushHandler.markMsgRead(getIntent());
	}

	@Override
	public void onClick(View v) {
		// Sharing needs isNetworkAvailable(). Otherwise only an error toast is shown.
		if (!isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.share_faild);
		} else {
			// The friend-group button sends platform 1, the other two buttons send 0 and 2, and
			// any other id does nothing.
			switch (v.getId()) {
			case R.id.img_share_friend_group:
				shareToPlatform(1);
				break;
			case R.id.img_share_weixin:
				shareToPlatform(0);
				break;
			case R.id.img_share_sina:
				shareToPlatform(2);
				break;

			default:
				break;
			}
		}
	}

	private class WeeklyReportWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every requested URL in this same view and returns true so the system does not
			// hand it to another app.
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Any exception while building or sending the share is caught and shown as the same failure
	 * toast used when there is no network.
	 */
	private void shareToPlatform(int platform) {
		try {
			ShareUtils.shareWithLink(this, platform, getString(R.string.msg_center_share_weekly_report_title),
					getString(R.string.msg_center_share_weekly_report_text),
					shareUrl, R.drawable.ic_msg_share_week_report);
		} catch (Exception e) {
			ToastUtil.showToast(this, R.string.share_faild);
		}
	}
}

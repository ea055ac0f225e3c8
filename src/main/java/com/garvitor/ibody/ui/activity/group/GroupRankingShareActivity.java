/*
 * Shows a share card for a group ranking and shares it to one of three platforms. onCreate reads
 * STEPS, GROUP_NAME and POSITION from the intent into fields, showing a medal for places 1 to 3 or
 * position text otherwise. A click first checks the network, then maps the tapped view to platform
 * code 2, 0 or 1, and shareToPlatform builds the text and an encoded link from those same fields.
 */
package com.garvitor.ibody.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.GroupRankingShareCloseListener;
import unnamed.ShareCodec;
import unnamed.ShareUtils;
import unnamed.ToastUtil;
import unnamed.DateUtils;

public class GroupRankingShareActivity extends SportsBaseActivity implements View.OnClickListener {

	public static final String TAG = GroupRankingShareActivity.class.getName();
	private TextView stepsText = null;
	private TextView groupNameText = null;
	private ImageView medalImage = null;
	private TextView positionText = null;

	private long steps;
	private String groupName;
	private long position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_ranking_share);

		stepsText = (TextView) findViewById(R.id.txt_group_ranking_share_steps);
		groupNameText = (TextView) findViewById(R.id.txt_group_ranking_share_group_name);
		medalImage = (ImageView) findViewById(R.id.img_group_ranking_share_medal);
		positionText = (TextView) findViewById(R.id.txt_group_raning_share_position);
		
		// The current time, formatted by DateUtils.formatDateMinute, appears as the title's
		// subtitle.
		String sDate = DateUtils.formatDateMinute(new Date());

		CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		titleView.setTitle(R.string.share_title_bar_text);
		titleView.setSubtitle(sDate);		
		titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
		titleView.setLeftButtonListener(new GroupRankingShareCloseListener(this));

		((TextView) findViewById(R.id.img_share_sina)).setOnClickListener(this);
		findViewById(R.id.img_share_weixin);
		((TextView) findViewById(R.id.img_share_weixin)).setOnClickListener(this);
		((TextView) findViewById(R.id.img_share_friend_group)).setOnClickListener(this);
		Intent intent = getIntent();
		// Missing STEPS or POSITION extras default to 0; a missing GROUP_NAME leaves groupName
		// null.
		steps = intent.getLongExtra("STEPS", 0);
		stepsText.setText(steps + "");
		groupName = intent.getStringExtra("GROUP_NAME");
		groupNameText.setText(String.format(
				getResources().getString(R.string.group_ranking_share_content_sub), groupName));
		position = intent.getLongExtra("POSITION", 0);
		// Places 1 to 3 get the gold, silver or bronze medal and hide the position text; a place
		// above 3 fills the position format string, and 0 or below shows the zero-position text.
		if (1 == position) {
			medalImage.setImageResource(R.drawable.ic_general_gold_medal);
			positionText.setVisibility(View.GONE);
		}else if(2 == position) {
			medalImage.setImageResource(R.drawable.ic_general_silver_medal);
			positionText.setVisibility(View.GONE);
		}else if(3 == position) {
			medalImage.setImageResource(R.drawable.ic_general_bronze_medal);
			positionText.setVisibility(View.GONE);
		} else {
		    if(position > 0) {
		        positionText.setText(String.format(getResources().getString(R.string.group_ranking_share_content_position), position));
		    }else {
		        positionText.setText(getResources().getString(R.string.group_ranking_share_zero_position));
		    }
		}
	}

	@Override
	public void onClick(View v) {

		// The network is checked before any platform is used, so no share starts without one.
		if( !isNetworkAvailable()) {
			ToastUtil.showToast(this, R.string.error_network);
			return;
		}	
			
		switch (v.getId()) {
		case R.id.img_share_sina: {
			shareToPlatform(2);
			break;
		}
		case R.id.img_share_weixin: {
			shareToPlatform(0);
			break;
		}
		case R.id.img_share_friend_group: {
			shareToPlatform(1);
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Builds the share text from steps, the URL-decoded group name and position, and a link whose
	 * payload is steps, a yyyyMMddHHmm timestamp, the URL-encoded group name and position, each
	 * followed by a comma, run through ShareCodec.encode. Example: steps 8000, group abc and
	 * position 2 give "8000,<timestamp>,abc,2," before encoding.
	 */
	private void shareToPlatform(int type) {
		try {
			String title = getString(R.string.group_ranking_share_title);
			String _groupName = "";
			if (!TextUtils.isEmpty(groupName)) {
				_groupName = URLDecoder.decode(groupName, "UTF-8");
			}
			String content = getString(R.string.group_ranking_share_txt, steps, _groupName, position);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
			// URLEncoder.encode throws if groupName is null, and the catch below then ends the
			// share without any message.
			String link = ShareCodec.encode(new StringBuilder().append(steps).append(",")
					.append(sdf.format(Calendar.getInstance().getTime())).append(",")
					.append(URLEncoder.encode(groupName, "UTF-8")).append(",").append(position)
					.append(",").toString());
			link = "http://sportshare.example/share/rank/"+link;

			ShareUtils.shareWithLink(this, type, title, content, link, R.drawable.ic_nation_rank_default_avatar);
		} catch (Exception e) {
			// sharing failure is ignored
		}
	}

}

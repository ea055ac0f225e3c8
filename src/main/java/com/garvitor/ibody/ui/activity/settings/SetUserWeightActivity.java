/*
 * Lets the user pick a body weight on a measuring-tape widget and save it. The starting value
 * comes from the "data" intent extra, else the current user's stored weight, else 55. When not
 * logged in, save writes the weight to the account manager's stored user and sets an offline flag
 * in shared preferences. When logged in, save updates the in-memory current user and asks the user
 * sync manager to send the change. One handler serves both the tape view and MessageCenter topic
 * 33, and static accessors expose the private fields outside the class.
 */
package com.garvitor.ibody.ui.activity.settings;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.model.user.UserHealthInfo;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.measuretape.MeasureTapeView;

import unnamed.AccountManager;
import unnamed.DataUtils;
import unnamed.MessageCenter;
import unnamed.SharedPrefs;
import unnamed.UserSyncManager;
import unnamed.WeightBackClickListener;
import unnamed.WeightSettingHandler;

public class SetUserWeightActivity extends SportsBaseActivity implements View.OnClickListener{
	private static final String className = SetUserWeightActivity.class
			.getSimpleName();
	private MeasureTapeView measureTapeView = null;
	private TextView weightValueView;
	private float initialWeight = 0;
	/**
	 * Starts at 0 and changes only through setSelectedWeight; save writes whatever value it holds
	 * at that moment.
	 */
	private float selectedWeight = 0;
	/**
	 * Starts true and is cleared only by clearFirstRun; this class itself only reports it through
	 * isFirstRun.
	 */
	private boolean firstRun = true;

	Handler handler = new WeightSettingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
 

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.layout_settings_user_weight);
		// Registered here and unregistered in onDestroy, so the handler gets topic 33 messages
		// only while this activity exists.
		MessageCenter.register(33, handler);
		String weight = getIntent().getStringExtra("data");
		if (!DataUtils.isEmpty(weight)) {
			// The extra is text, e.g. "62" from the profile screen gives 62.0f; text that is not a
			// number makes parseFloat throw.
			initialWeight = Float.parseFloat(weight);
		} else {
			// A stored weight of exactly 0 counts as unset, so the tape starts at 55 in that case
			// too.
			if (SportApplication.getCurrentUser() == null ||
				SportApplication.getCurrentUser().getUserHealthInfo() == null ||
					0 == SportApplication.getCurrentUser().getUserHealthInfo().getWeight()) {
				//如果没有（或是第一次设置）
				initialWeight = 55f;
			} else {
				initialWeight = SportApplication.getCurrentUser().getUserHealthInfo().getWeight();
			}
		}

		weightValueView = (TextView) this.findViewById(R.id.wgh_value);
		measureTapeView = (MeasureTapeView) this.findViewById(R.id.measureTape);
		// The tape view gets the same handler that MessageCenter delivers to.
		measureTapeView.setHandler(handler);
		measureTapeView.setValue(initialWeight);
		measureTapeView.setMode(0);

		Button button = (Button) this.findViewById(R.id.button_save);

		button.setOnClickListener(this);

		// title
		TextView titleView = (TextView) this
				.findViewById(R.id.layout_title_textview);
		titleView.setText(R.string.weight);
		ImageButton ibtnBack = (ImageButton) this
				.findViewById(R.id.layout_title_btn_back);
		ibtnBack.setVisibility(View.VISIBLE);
		ibtnBack.setOnClickListener(new WeightBackClickListener(this));
	}

	@Override
	protected void onPause() {
	 
		super.onPause();
	}

	@Override
	protected void onResume() {
	 
		super.onResume();
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without saving; returning true for every key means no other key
		// reaches the default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.button_save: //点击确定保存按钮，保存体重设置
				// Offline save: the screen closes whether or not the account manager threw, and a
				// thrown error is only logged.
				if (!SportApplication.isLoggedIn()) {
					try {
						User user = AccountManager.getInstance().getCurrentUser();
						user.userHealthInfo.weight = selectedWeight;
						AccountManager.getInstance().saveUser(user);
						SharedPrefs.getInstance();
						SharedPrefs.putBoolean("userinfo_has_offline", true);
					} catch (ExecWithErrorCode e) {
						Log.e(className, Log.getStackTraceString(e));
					}
					finish();
					break;
				} else {
				// Logged in but with no current user, nothing is saved and the screen stays open.
				if (SportApplication.getCurrentUser() != null) {
					// Logged in, but isNetworkAvailable() fails: message 4 is sent and the screen
					// stays open without saving.
					if(!isNetworkAvailable()) {
						handler.sendEmptyMessage(4);
						break;
					}
					// Sent before the compare, so message 2 goes out even when the weight is
					// unchanged and the screen simply closes.
					handler.sendEmptyMessage(2);
					if (SportApplication.getCurrentUser().userHealthInfo == null) {
						SportApplication.getCurrentUser().userHealthInfo = new UserHealthInfo();
					}
					// Exact float compare; when the weight differs, the screen is not finished
					// here after the modify request.
					if (selectedWeight != SportApplication.getCurrentUser().userHealthInfo.weight) {
						SportApplication.getCurrentUser().userHealthInfo.weight = selectedWeight;

						UserSyncManager.getInstance().requestModifyUserInfo();
					} else {
						finish();
					}
				}
			}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.unregister(33, handler);
	}

	public static String getClassName() {
		return className;
	}

	public static TextView getWeightValueView(SetUserWeightActivity activity) {
		return activity.weightValueView;
	}

	public static float getInitialWeight(SetUserWeightActivity activity) {
		return activity.initialWeight;
	}

	public static void setSelectedWeight(SetUserWeightActivity activity,float weight) {
		activity.selectedWeight = weight;
	}
	
	public static float getSelectedWeight(SetUserWeightActivity activity)
	{
		return activity.selectedWeight;
	}

	public static boolean isFirstRun(SetUserWeightActivity activity) {
		return activity.firstRun;
	}

	public static void clearFirstRun(SetUserWeightActivity activity) {
		activity.firstRun = false;
	}
}

/*
 * Lets the user pick a height on a vertical measure tape and saves it locally or to the logged-in
 * user with a sync request. onCreate picks the starting value, registers the handler with
 * MessageCenter under code 32, and gives the same handler to the tape. The chosen value lives in
 * selectedHeight, which is written through setSelectedHeight and read by the save button.
 * initialHeight and initPending are exposed through the static accessors.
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
import com.garvitor.ibody.widget.measuretape.VerticalMeasureTapeView;

import unnamed.AccountManager;
import unnamed.DataUtils;
import unnamed.HeightBackClickListener;
import unnamed.HeightSettingHandler;
import unnamed.MessageCenter;
import unnamed.SharedPrefs;
import unnamed.UserSyncManager;

public class SetUserHeightActivity extends SportsBaseActivity implements View.OnClickListener {
	private final static String TAG = SetUserHeightActivity.class.getSimpleName();
	private VerticalMeasureTapeView measureTape = null;

	private TextView heightText;
	/**
	 * Starts at 0 and is changed only through setSelectedHeight; the save button writes whatever
	 * it holds.
	 */
	private float selectedHeight = 0;
	private float initialHeight = 0; 
	/**
	 * Starts true; clearInitPending sets it false and nothing in this class sets it back.
	 */
	private boolean initPending = true;
	
	Handler handler = new HeightSettingHandler(SetUserHeightActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_settings_user_height);
		MessageCenter.register(32, handler);
		heightText = (TextView)this.findViewById(R.id.hgh_value);
		
		// Starting height, tried in order: the data extra parsed as a float, then the current
		// user's stored height if it is not 0, then 170. A non-numeric extra makes parseFloat
		// throw.
		String data = this.getIntent().getStringExtra("data");
		if (!DataUtils.isEmpty(data)) {
			initialHeight = Float.parseFloat(data);
		} else if (SportApplication.getCurrentUser() != null 
				&& SportApplication.getCurrentUser().getUserHealthInfo() != null
				&& 0 != SportApplication.getCurrentUser().getUserHealthInfo().getHeight()) {
			initialHeight = SportApplication.getCurrentUser().getUserHealthInfo().getHeight();
			
		} else {
			initialHeight = 170;
		}
		
		measureTape = (VerticalMeasureTapeView) this.findViewById(R.id.measureTape2);
		measureTape.setValueHandler(handler);
		measureTape.setValue(initialHeight);
		
		Button doneBtn = (Button)this.findViewById(R.id.button_save);
		doneBtn.setOnClickListener(this);
		
		TextView titleText = (TextView)findViewById(R.id.layout_title_textview);
		titleText.setText(R.string.height);
        
	    ImageButton backButton = (ImageButton)findViewById(R.id.layout_title_btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new HeightBackClickListener(this));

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
		// Returns true for every key, so only Back has an effect, closing the screen, and all
		// other keys are consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_save:
			// Logged out: the value goes to the local account and the offline flag is set; a save
			// failure is logged and the screen stays open.
			if(!SportApplication.isLoggedIn()){
				try {
					User user = AccountManager.getInstance().getCurrentUser();
					user.userHealthInfo.height = selectedHeight;
					AccountManager.getInstance().saveUser(user);
					SharedPrefs.getInstance();
					SharedPrefs.putBoolean("userinfo_has_offline", true);
				} catch (ExecWithErrorCode e) {
					Log.e(TAG, Log.getStackTraceString(e));
					return;
				}
				finish();
				return;
			}
			// Logged in but with no current user object, the tap does nothing.
			if (SportApplication.getCurrentUser() == null) {
				return;
			}
			
			// Without network, message code 3 is sent and nothing changes; otherwise code 4 is
			// sent first.
			if (!isNetworkAvailable()) {
				handler.sendEmptyMessage(3);
				return;
			}
			handler.sendEmptyMessage(4);
			// A missing health record is created so the comparison and assignment below have a
			// target.
			if (SportApplication.getCurrentUser().userHealthInfo == null) {
				SportApplication.getCurrentUser().userHealthInfo = new UserHealthInfo();
			}
			// Exact float comparison: an unchanged value closes the screen without a sync.
			if (selectedHeight == SportApplication.getCurrentUser().userHealthInfo.height) {
				finish();
				return;
			}
			SportApplication.getCurrentUser().userHealthInfo.height = selectedHeight;
			UserSyncManager.getInstance().requestModifyUserInfo();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.unregister(32, handler);
	}
	
	public static TextView getHeightText(SetUserHeightActivity setUserHeightActivity) {
		return setUserHeightActivity.heightText;
	}
	
	public static void setSelectedHeight(SetUserHeightActivity setUserHeightActivity,float selectedHeight) {
		setUserHeightActivity.selectedHeight = selectedHeight;
	}

	public static float getSelectedHeight(SetUserHeightActivity setUserHeightActivity) {
		return setUserHeightActivity.selectedHeight;
	}

	public static float getInitialHeight(SetUserHeightActivity setUserHeightActivity) {
		return setUserHeightActivity.initialHeight;
	}

	public static boolean isInitPending(SetUserHeightActivity setUserHeightActivity) {
		return setUserHeightActivity.initPending;
	}

	public static void clearInitPending(SetUserHeightActivity setUserHeightActivity) {
		setUserHeightActivity.initPending = false;
	}

}

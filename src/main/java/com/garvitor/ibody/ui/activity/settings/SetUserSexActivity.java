/*
 * Lets the user choose one of three sex values, stored as the strings 0, 1 and 2, with a check
 * mark beside the chosen button. onClick both updates the marks and saves: when logged out it
 * writes the local account and sets the offline flag, and when logged in it updates the current
 * user and requests a sync if the value changed. onCreate calls onClick with the button matching
 * the data extra, so opening the screen already runs the save path once.
 */
package com.garvitor.ibody.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.AccountManager;
import unnamed.SexBackClickListener;
import unnamed.SharedPrefs;
import unnamed.UserSyncManager;

public class SetUserSexActivity extends SportsBaseActivity implements View.OnClickListener{
	private static final String TAG = SetUserSexActivity.class.getSimpleName();
	private ImageView femaleCheck;
	private ImageView maleCheck;
	private ImageView secretCheck;
	/**
	 * Overwritten in onCreate by the data extra, which may be null; that case selects 2 through
	 * the else branch.
	 */
	private String sex = "2";
	private Button maleButton;
	private Button femaleButton;
	private Button secretButton;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_settings_user_sex);
		
		Intent intent = this.getIntent();
		sex = intent.getStringExtra("data");
		maleButton = (Button)this.findViewById(R.id.text_male);
		maleButton.setOnClickListener(this);
		femaleButton = (Button)this.findViewById(R.id.text_female);
		femaleButton.setOnClickListener(this);
		secretButton = (Button)this.findViewById(R.id.text_secret);
		secretButton.setOnClickListener(this);
		
		femaleCheck = (ImageView)this.findViewById(R.id.change_sex_female);
		maleCheck = (ImageView)this.findViewById(R.id.change_sex_male);
		secretCheck = (ImageView)this.findViewById(R.id.change_sex_secret);
		// Any value other than 0 or 1, null included, selects the third button.
		if ("0".equals(sex)) {
			onClick(findViewById(R.id.text_male));
		} else if ("1".equals(sex)){
			onClick(findViewById(R.id.text_female));
		}else{
			onClick(findViewById(R.id.text_secret));
		}
	    TextView titleText = (TextView)findViewById(R.id.layout_title_textview);
		titleText.setText(R.string.sex);
	        
	    ImageButton backButton = (ImageButton)findViewById(R.id.layout_title_btn_back);
	    backButton.setVisibility(View.VISIBLE);
	    backButton.setOnClickListener(new SexBackClickListener(SetUserSexActivity.this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so only Back has an effect and other keys are consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each choice shows only its own check mark and hides the other two.
			case R.id.text_male:
				sex = "0";
				maleCheck.setVisibility(View.VISIBLE);
				femaleCheck.setVisibility(View.INVISIBLE);
				secretCheck.setVisibility(View.INVISIBLE);
				break;
			case R.id.text_female:
				sex = "1";
				maleCheck.setVisibility(View.INVISIBLE);
				femaleCheck.setVisibility(View.VISIBLE);
				secretCheck.setVisibility(View.INVISIBLE);
				break;
			case R.id.text_secret:
				sex = "2";
				maleCheck.setVisibility(View.INVISIBLE);
				femaleCheck.setVisibility(View.INVISIBLE);
				secretCheck.setVisibility(View.VISIBLE);
				break;
			// Save goes on to the save code with the current value; any other id returns before
			// saving.
			case R.id.button_save:
				break;
			default:
			return;
		}
		// Logged out: saves locally and sets the offline flag on every pass, even when the value
		// is unchanged; errors are only logged.
		if(!SportApplication.isLoggedIn()){
			try {
				User user = AccountManager.getInstance().getCurrentUser();
				user.sex = sex;
				AccountManager.getInstance().saveUser(user);
				SharedPrefs.getInstance();
				SharedPrefs.putBoolean("userinfo_has_offline", true);
			} catch (ExecWithErrorCode e) {
				Log.e(TAG, "Failed to save offline sex selection", e);
			}
			return;
		}
		// Logged in: nothing happens without a current user, or when the value matches the stored
		// one, so choosing the same option again sends no sync.
		if (SportApplication.getCurrentUser() == null || sex == null
				|| sex.equals(SportApplication.getCurrentUser().sex)) {
			return;
		}
		SportApplication.getCurrentUser().sex = sex;
		UserSyncManager.getInstance().requestModifyUserInfo();

	}
}

/*
 * Edits the user's nickname in a text field and saves it either to the local account or, when
 * logged in, to the current user with a sync request. onCreate fills the field from the data
 * extra, registers the handler with MessageCenter under code 34 and caches the current user, and
 * onDestroy unregisters with the same code. The save button rejects an empty nickname with a toast
 * before either save branch runs.
 */
package com.garvitor.ibody.ui.activity.settings;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.AccountManager;
import unnamed.DataUtils;
import unnamed.MessageCenter;
import unnamed.NicknameBackClickListener;
import unnamed.NicknameSettingHandler;
import unnamed.SharedPrefs;
import unnamed.ToastUtil;
import unnamed.UserSyncManager;

public class SetUserNicknameActivity extends SportsBaseActivity implements View.OnClickListener{
	private static final String TAG = SetUserNicknameActivity.class.getSimpleName();
	private EditText nicknameEdit;
	/**
	 * Cached once in onCreate; the logged-in save path compares against this object and updates
	 * it.
	 */
	User user;
	private Handler handler = new NicknameSettingHandler(SetUserNicknameActivity.this);
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_settings_user_nickname);
		MessageCenter.register(34, handler);
		nicknameEdit = (EditText)this.findViewById(R.id.change_nickname);
		String data = this.getIntent().getStringExtra("data");
		nicknameEdit.setText(data);
		try {
			// Puts the cursor after the passed text; with no extra, data is null and the catch
			// leaves the field empty.
			nicknameEdit.setSelection(data.length());
		} catch (Exception e) {
			// no nickname passed in
		}
		
		TextView titleText = (TextView)findViewById(R.id.layout_title_textview);
		titleText.setText(R.string.nickname);
		    
	    ImageButton backButton = (ImageButton)findViewById(R.id.layout_title_btn_back);
	    backButton.setVisibility(View.VISIBLE);
	    backButton.setOnClickListener(new NicknameBackClickListener(SetUserNicknameActivity.this));

	    Button doneBtn = (Button)this.findViewById(R.id.button_save);
		doneBtn.setOnClickListener(this);
		user = SportApplication.getCurrentUser();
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
		// Returns true for every key, so only Back has an effect and other keys are consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_save:
				String nickname = nicknameEdit.getText().toString();
				if (DataUtils.isEmpty(nickname)) {
					ToastUtil.showToast(this, R.string.settings_userinfo_nickname_is_not_null);
					return;
				}
				// Logged out: writes the local account and sets the offline flag; a save failure
				// is logged and the screen stays open.
				if(!SportApplication.isLoggedIn()){
					try {
						User user = AccountManager.getInstance().getCurrentUser();
						user.nickName = nickname;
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
				
				// A sync is requested only when the stored nickname is missing or differs.
				// Otherwise the screen closes.
				if (!nickname.equals(user.getNickName())) {
					
					// Without network, message code 2 is sent and nothing changes; otherwise code
					// 0 is sent before the nickname is set and the sync is requested.
					if (!isNetworkAvailable()) {
						handler.sendEmptyMessage(2);
						return;
					}
					handler.sendEmptyMessage(0);
					user.nickName = nickname;
					UserSyncManager.getInstance().requestModifyUserInfo();
				} else {
					finish();
				}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.unregister(34, handler);
	}
}

/*
 * Lets the user pick a birthday from a date dialog and saves it either to the local account or,
 * when logged in, to the current user followed by a sync request. The birthday is held in compact
 * yyyyMMdd form; updateBirthdayDisplay turns it into yyyy/MM/dd for the text view and builds a new
 * DatePicker dialog from it each time. onResume, a touch release on the screen and a tap on the
 * text all call that method. The handler is registered with MessageCenter under code 35 in
 * onCreate and unregistered in onDestroy, and the static accessors expose private fields to the
 * listener and handler classes.
 */
package com.garvitor.ibody.ui.activity.settings;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.AccountManager;
import unnamed.BirthdayBackClickListener;
import unnamed.BirthdayDateChangedListener;
import unnamed.BirthdayDialogDismissListener;
import unnamed.BirthdaySettingHandler;
import unnamed.DataUtils;
import unnamed.MessageCenter;
import unnamed.SharedPrefs;
import unnamed.UserSyncManager;

public class SetUserBirthdayActivity extends SportsBaseActivity implements View.OnClickListener {

	private static final String TAG = SetUserBirthdayActivity.class.getSimpleName();
	
    /**
     * Read only through getCalendar; updateBirthdayDisplay uses its own local Calendar instead.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    private TextView birthdayText;
    /**
     * Stored form of the birthday, for example 19800101.
     */
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Shown form, for example 1980/01/01; onClick converts it back with compactDateFormat.
     */
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Holds the compact form once parsing succeeds, and is the value the save button writes.
     */
    private String birthday;
    private AlertDialog dateDialog;
    
    private Handler handler = new BirthdaySettingHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_settings_user_birthday);
        MessageCenter.register(35, handler);
        TextView textView = (TextView)findViewById(R.id.layout_title_textview);
        textView.setText(R.string.birthday);
        
        ImageButton backButton = (ImageButton)findViewById(R.id.layout_title_btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BirthdayBackClickListener(this));

        birthdayText = (TextView)this.findViewById(R.id.change_birthday);
        
        Button doneBtn = (Button)this.findViewById(R.id.button_save);
        doneBtn.setOnClickListener(this);
        
        // A logged-in user's birthday comes from SportApplication; otherwise the local account is
        // read, and a read failure falls back to the default date.
        if (SportApplication.isLoggedIn()) {
        	birthday = SportApplication.getCurrentUser().birthday;
		} else {
			try {
				birthday = AccountManager.getInstance().getCurrentUser().birthday;
			} catch (ExecWithErrorCode e1) {
				e1.printStackTrace();
				birthday = "19800101";
			}
		}

    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// A resume builds and shows a new date dialog unless one is still showing.
		if (dateDialog == null || !dateDialog.isShowing())
			updateBirthdayDisplay();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
    private void updateBirthdayDisplay() {
    	// This local Calendar hides the field, so the picker starts from the parsed birthday, or
    	// from today if parsing fails, in which case the text still shows the raw 19800101.
    	Calendar calendar = Calendar.getInstance();
    	String data = "19800101";
    	// An empty birthday is replaced by the default before parsing, so a later save writes the
    	// default as well.
    	if (DataUtils.isEmpty(birthday)) {
    		birthday = data;
    	}
        try {
        	Date date = compactDateFormat.parse(birthday);
        	if(date != null)
        		calendar.setTime(date);
        	data = displayDateFormat.format(date);
        } catch (ParseException e) {
        	// keep the default date text
        }
        birthdayText.setText(data);
        
        DatePicker datePicker = new DatePicker(this);
        // setMaxDate needs API level 11, so older devices get no upper limit; on newer ones a
        // future date cannot be picked.
        if (Integer.valueOf(Build.VERSION.SDK_INT) >= 11)
			datePicker.setMaxDate(System.currentTimeMillis());
		datePicker.init(calendar.get(Calendar.YEAR), 
                  calendar.get(Calendar.MONTH), 
                  calendar.get(Calendar.DAY_OF_MONTH), new BirthdayDateChangedListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The title is year, month and day with localized suffixes; the picker month is
		// zero-based, hence the +1, so month 0 shows as 1.
		dateDialog = builder.setTitle(new StringBuilder().append(datePicker.getYear()).append(getResources().getString(R.string.year))
																   .append(datePicker.getMonth() + 1).append(getResources().getString(R.string.month))
																   .append(datePicker.getDayOfMonth()).append(getResources().getString(R.string.day))
				.toString()).setView(datePicker).setNeutralButton(getResources().getString(R.string.finish),
						new BirthdayDialogDismissListener (this)).create();
		// Each call creates and shows a new dialog and replaces this reference, which onResume
		// checks so it does not open a second one.
		dateDialog.show();
    }

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.change_birthday:
				// Converts the displayed text back to compact form; if it does not parse, the raw
				// text is kept as the birthday.
				birthday = birthdayText.getText().toString().trim();
				try {
					Date date = displayDateFormat.parse(birthday);
					birthday = compactDateFormat.format(date);
				} catch (ParseException e) {
					// keep the text as entered
				}
				updateBirthdayDisplay();
				break;
			case R.id.button_save:
				// When not logged in, the local account is saved and the offline flag is set. The
				// screen stays open if saving fails.
				if(!SportApplication.isLoggedIn()){
					try {
						User user = AccountManager.getInstance().getCurrentUser();
						user.birthday = birthday;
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
				// An unchanged value closes the screen without a sync request.
				if (birthday.equals(SportApplication.getCurrentUser().birthday)) {
					finish();
					return;
				}
				
				// Without network, message code 1 goes to the handler and nothing is changed;
				// otherwise code 2 is sent before the user object is updated and the sync is
				// requested.
				if (!isNetworkAvailable()) {
					handler.sendEmptyMessage(1);
					return;
				}
				handler.sendEmptyMessage(2);
				SportApplication.getCurrentUser().birthday = birthday + "";
				UserSyncManager.getInstance().requestModifyUserInfo();
				break;
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) 
		{
			// Every touch that reaches the activity and ends with ACTION_UP rebuilds and shows the
			// date dialog.
			case MotionEvent.ACTION_UP:
				updateBirthdayDisplay();
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.unregister(35, handler);
	}
	
	public static String getTag() {
		return TAG;
	}
	
	public static TextView getBirthdayText (SetUserBirthdayActivity setBirthdayActivity) {
    	return setBirthdayActivity.birthdayText;
    }
	
	public static SimpleDateFormat getCompactDateFormat(
			SetUserBirthdayActivity setBirthdayActivity) {
		return setBirthdayActivity.compactDateFormat;
	}
	
	public static SimpleDateFormat getDisplayDateFormat(
			SetUserBirthdayActivity setBirthdayActivity) {
		return setBirthdayActivity.displayDateFormat;
	}
	
	public static Calendar getCalendar(SetUserBirthdayActivity setBirthdayActivity) {
		return setBirthdayActivity.calendar;
	}
	
	/**
	 * Writes the birthday that the save button later stores.
	 */
	public static void setBirthday(SetUserBirthdayActivity setBirthdayActivity, String birthday) {
		setBirthdayActivity.birthday = birthday;
	}
}

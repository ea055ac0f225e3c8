/*
 * Lets the user choose a daily step goal, by picking a preset radio button or moving a
 * MeasureTapeView, and save it. Step values passed to showTarget carry a 3000 offset that
 * showTarget takes off again for display, and setTapeValue maps goals onto the tape on the same
 * offset scale. Saving reads the goal back from the steps view. When logged out, the goal is
 * stored locally and flagged as offline data. When logged in, it is sent through UserSyncManager
 * only if it changed. The handler is registered on MessageCenter channel 31 and also given to the
 * tape, so both feed the same handler.
 */
package com.garvitor.ibody.ui.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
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
import unnamed.DeviceIconHelper;
import unnamed.MessageCenter;
import unnamed.SettingsMovementTargetHandler;
import unnamed.SharedPrefs;
import unnamed.UserSyncManager;

public class SettingsMovementTargetActivity extends SportsBaseActivity
    implements android.view.View.OnClickListener, android.widget.RadioGroup.OnCheckedChangeListener
{
    /**
     * Log tag taken from the class's simple name; used when a local save fails.
     */
    private static final String    TAG = SettingsMovementTargetActivity.class.getSimpleName();
    private ImageButton            backButton;
    private TextView               titleView;
    private TextView               distanceValueView;
    private TextView               caloriesValueView;
    private TextView               stepsValueView;
    private Button                 saveButton;
    private RadioGroup             targetGroup;
    private User                   user;
    private MeasureTapeView        measureTape = null;
    /**
     * Created with the activity; shared by MessageCenter channel 31, the measure tape and the save
     * path's status messages.
     */
    private Handler                handler = new SettingsMovementTargetHandler(this);

    public SettingsMovementTargetActivity()
    {
    }

    public static String getTag() {
		return TAG;
	}

	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings_movement_target);
        MessageCenter.register(31, handler);
        backButton = (ImageButton)findViewById(R.id.layout_title_btn_back);
        backButton.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.layout_title_textview);
        titleView.setText(R.string.settings_target);
        distanceValueView = (TextView)findViewById(R.id.txt_sport_distance_value);
        caloriesValueView = (TextView)findViewById(R.id.txt_sport_calories_value);
        stepsValueView = (TextView)findViewById(R.id.txt_sport_steps_value);
        DataUtils.applyAppTypeface(stepsValueView);
        saveButton = (Button)findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        targetGroup = (RadioGroup)findViewById(R.id.btn_target_group);
        targetGroup.setOnCheckedChangeListener(this);
        measureTape = (MeasureTapeView)findViewById(R.id.measureTape);
        // The handler is set before initTape so the tape can report to it from the start; mode 1
        // is applied after initialisation.
        measureTape.setHandler(handler);
        measureTape.initTape();
        measureTape.setTapeMode(1);
        try
        {
            // If reading the current user throws, the field stays null and the 8000 default is
            // used below.
            user = AccountManager.getInstance().getCurrentUser();
        }
        catch(ExecWithErrorCode execwitherrorcode)
        {
            //读取失败时使用默认目标步数
        }
        //获取当前目标步数
        int defaultSteps = 8000;
        // The goal is used only when every link in the chain is present and the text is non-empty;
        // it must then be a decimal integer, otherwise Integer.valueOf throws
        // NumberFormatException out of onCreate.
        if(user != null && user.getUserHealthInfo() != null && !TextUtils.isEmpty(user.getUserHealthInfo().getExerciseGoal()))
        {
            UserHealthInfo userHealthInfo = user.getUserHealthInfo();
            defaultSteps = Integer.valueOf(userHealthInfo.getExerciseGoal());
        }
        //刷新step，distance和calories
        showTarget(defaultSteps + 3000);
        //更新目标步数
        setTapeValue((float)defaultSteps);
    }

    /**
     * Passes the value through unchanged, so callers must already include the 3000 offset that
     * showTarget removes for display.
     */
    public static void refreshDisplay(SettingsMovementTargetActivity settingsmovementtargetactivity, int i)
    {
    	settingsmovementtargetactivity.showTarget(i);
    }
    
    /**
     * Takes the goal plus 3000. userhealth[0] gives the heart-rate limit, which together with
     * userhealth[1] and steps yields the value shown as calories; the limit and steps give the
     * distance. Only the steps text has the offset removed.
     */
    private void showTarget(int steps)
    {
        AccountManager.getInstance();
        float userhealth[] = AccountManager.getUserHealth();
        float heartRateLimit = DeviceIconHelper.computeHeartRateLimit(userhealth[0]);
        float stepDistance = DeviceIconHelper.computeStepDistance((int)userhealth[1], (int)heartRateLimit, steps);
        double distance = DeviceIconHelper.computeDistance((int)heartRateLimit, steps);
        // Example: steps 11000 is shown as 11000 - 3000 = 8000, which is also the text the save
        // button later stores.
        stepsValueView.setText((new StringBuilder(String.valueOf(steps - 3000))).toString());
        distanceValueView.setText(DataUtils.formatDecimal2(distance));
        caloriesValueView.setText(DataUtils.formatDecimal1(stepDistance));
    }
    
    /**
     * Maps a goal onto the tape scale: 12000 becomes (3000 + 12000) / 100 = 150. invalidate
     * redraws the tape at the new position.
     */
    private void setTapeValue(float targetvalue)
    {
    	measureTape.setCurrentValue((3000F + targetvalue) / 100F);
        measureTape.invalidate();
    }
    
    /**
     * Each preset button maps to a fixed goal; an id not listed returns early, so the display and
     * tape stay as they were.
     */
    public void onCheckedChanged(RadioGroup radiogroup, int checkId)
    {
    	int targetvalue;
        switch(checkId)
        {
        case R.id.btn_target_daily: 
        	targetvalue = 8000;
            break;
        case R.id.btn_target_fitness: 
        	targetvalue = 15000;
            break;
        case R.id.btn_target_sleep_aid: 
        	targetvalue = 6000;
            break;
        case R.id.btn_target_lose_weight: 
        	targetvalue = 12000;
            break;
        case R.id.btn_target_stovepipe: 
        	targetvalue = 10000;
            break;
        case R.id.btn_target_avid_sports: 
        	targetvalue = 20000;
            break;
        default:
            return;
        }
        // Same pairing as onCreate: the display gets the offset value and the tape gets the raw
        // goal.
        showTarget(targetvalue + 3000);
        setTapeValue(targetvalue);
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.layout_title_btn_back:
            finish();
            break;
		case R.id.btn_save:
	        // The goal that gets saved is read back from the steps view, so it is whatever
	        // showTarget last wrote there.
	        String txtStep = stepsValueView.getText().toString().trim();
	        // Logged-out path: the goal is saved locally and the screen closes, with no network
	        // request.
	        if(!SportApplication.isLoggedIn())
	        {
	            try
	            {
	            	User user2 = AccountManager.getInstance().getCurrentUser();
	                // A missing user or missing health info is created here, so a first-time
	                // offline save still has somewhere to hold the goal.
	                if(user2 == null)
	                {
	                	user2 = new User();
	                }
	                if(user2.userHealthInfo == null)
	                {
	                	user2.setUserHealthInfo(new UserHealthInfo());
	                }
	                user2.userHealthInfo.setExerciseGoal(txtStep);
	            	AccountManager.getInstance().saveUser(user2);
	            	//标识用户新产生了userinfo数据
	            	SharedPrefs.getInstance();
                    // Marks that user info was created offline; the flag is set only after
                    // saveUser has returned without throwing.
                    SharedPrefs.putBoolean("userinfo_has_offline", true);
	            }
	            catch (ExecWithErrorCode e)
	            {
	            	// On failure the error is logged and the screen stays open, with no message
	            	// sent.
	            	Log.e(TAG, Log.getStackTraceString(e));
	            	break;
	            }
	            // Reached only when saving did not throw.
	            MessageCenter.send(0, 2, null);
	            finish();
	            break;
	        }
	        // Logged in but with no current user object: the click does nothing.
	        if(SportApplication.getCurrentUser() == null)
	        {
	        	break;
	        }
	        if(!isNetworkAvailable())
	        {
	        	// Without a network the handler gets code 3 and nothing is saved.
	        	handler.sendEmptyMessage(3);
	            break;
	        }
	        // Code 2 is sent to the handler before the comparison, so it is sent whether or not
	        // the goal changed.
	        handler.sendEmptyMessage(2);
	        //目标未发生变化，直接退出
	        User currentUser = SportApplication.getCurrentUser();
	        if(currentUser.userHealthInfo == null)
	        {
	        	// Health info is created if missing so the goal comparison and update below have
	        	// an object to work on.
	        	currentUser.userHealthInfo = new UserHealthInfo();
	        }
	        // String comparison with the stored goal; a null stored goal counts as changed. A
	        // changed goal triggers a sync request and leaves the screen open, while an unchanged
	        // one closes it at once.
	        if(!txtStep.equals(currentUser.userHealthInfo.getExerciseGoal()))
	        {
		        currentUser.userHealthInfo.setExerciseGoal(txtStep);
		        SportApplication.getCurrentUser().setUserHealthInfo(currentUser.userHealthInfo);
		        UserSyncManager.getInstance().requestModifyUserInfo();
		        break;
	        }
	        finish();
            break;
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Paired with the registration in onCreate so MessageCenter stops delivering to this
        // activity's handler.
        MessageCenter.unregister(31, handler);
    }
}

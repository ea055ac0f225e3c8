/*
 * Runs the live workout screen: a map, the GPS signal icon, elapsed time and running totals, plus
 * buttons that start or finish a tracked session. onCreate wires the views and listeners and
 * registers the ExerciseUiHandler with MessageCenter under key 1. It then creates a GpsTracker
 * bound to the map and that handler, and either starts the session at once or, when GPS is off,
 * posts message 4 after 1.5 seconds. Helper classes reach the private fields through the static
 * accessors and push display changes through updateGpsSignal, updateDuration and updateStats. The
 * map view and tracker follow the activity lifecycle, and onDestroy undoes the registration and
 * drops the pending message.
 */
package com.garvitor.ibody.ui.activity.exercise;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.garvitor.ibody.R;
import com.garvitor.ibody.model.sport.ExerciseMetaData;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import java.text.DateFormat;
import java.util.TimeZone;

import unnamed.ConfirmDialog;
import unnamed.DataUtils;
import unnamed.DateUtils;
import unnamed.ExerciseUiHandler;
import unnamed.ExerciseServiceManager;
import unnamed.ExerciseTouchListener;
import unnamed.FinishConfirmListener;
import unnamed.GpsTracker;
import unnamed.MessageCenter;

public class ExerciseActivity extends SportsBaseActivity implements View.OnClickListener {

    /**
     * Used by updateDuration to turn a second count into clock text; onCreate switches it to GMT
     * so that no local offset is added to the duration.
     */
    private DateFormat timeFormat = DateUtils.getTimeFormat();

    private long startTime;

    /**
     * Built around this activity, registered with MessageCenter in onCreate and handed to
     * GpsTracker, so messages from both sources arrive at the same handler; onDestroy unregisters
     * it and removes message 4.
     */
    private Handler handler = new ExerciseUiHandler(this);

    private TextView stepsView;

    private TextView distanceView;

    private TextView caloriesView;

    private TextView speedView;

    private TextView periodView;

    private TextView gpsView;

    private MapView mapView;

    /**
     * Set through markResumePending; onResume consumes it once, clearing it before it decides
     * whether to start the session.
     */
    private boolean resumePending = false;
    
    private Button startButton;

    private Button finishButton;

    private Button pauseButton;

    private Button continueButton;

    private ImageButton backButton;

    private TextView typeDescView;

    private GpsTracker tracker;

    private ExerciseServiceManager sportManager;

    /**
     * These static accessors give other classes access to private fields and the start time
     * without making the fields public.
     */
    public static Button getStartButton(ExerciseActivity activity) {
        return activity.startButton;
    }

    public static Button getFinishButton(ExerciseActivity activity) {
        return activity.finishButton;
    }

    public static GpsTracker getTracker(ExerciseActivity activity) {
        return activity.tracker;
    }

    public static ExerciseServiceManager getSportManager(ExerciseActivity activity) {
        return activity.sportManager;
    }

    public static void setStartTime(ExerciseActivity activity, long startTime) {
        activity.startTime = startTime;
    }

    public static long getStartTime(ExerciseActivity activity) {
        return activity.startTime;
    }

    public static void markResumePending(ExerciseActivity activity) {
        activity.resumePending = true;
    }

    public static Handler getHandler(ExerciseActivity activity) {
        return activity.handler;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Key 1 must match the unregister call in onDestroy, or the handler stays registered after
        // the activity is gone.
        MessageCenter.register(1, handler);
        sportManager = ExerciseServiceManager.getInstance();
        setContentView(R.layout.layout_exercise);

        mapView = (MapView) findViewById(R.id.sport_map);
        // The map view must receive onCreate with the saved state before it is used; onResume,
        // onPause, onSaveInstanceState and onDestroy forward the matching calls.
        mapView.onCreate(savedInstanceState);

        typeDescView = (TextView) findViewById(R.id.txt_sport_type_desc);
        gpsView = (TextView) findViewById(R.id.txt_gps);
        periodView = (TextView) findViewById(R.id.txt_sport_period);
        stepsView = (TextView) findViewById(R.id.txt_sport_steps_value);
        distanceView = (TextView) findViewById(R.id.txt_sport_distance_value);
        caloriesView = (TextView) findViewById(R.id.txt_sport_calories_value);
        speedView = (TextView) findViewById(R.id.txt_sport_speed_value);
        DataUtils.applyAppTypeface(periodView);
        DataUtils.applyAppTypeface(stepsView);
        DataUtils.applyAppTypeface(distanceView);
        DataUtils.applyAppTypeface(caloriesView);
        DataUtils.applyAppTypeface(speedView);

        startButton = (Button) findViewById(R.id.btn_sport_start);
        finishButton = (Button) findViewById(R.id.btn_sport_finish);
        pauseButton = (Button) findViewById(R.id.btn_sport_pause);
        continueButton = (Button) findViewById(R.id.btn_sport_continue);
        backButton = (ImageButton) findViewById(R.id.img_title_btn_back);

        startButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        typeDescView.setOnClickListener(this);

        // 在进入页面时，如果已在跑步则不显示开始按钮；否则不显示完成按钮
        if (sportManager != null && sportManager.isTracking()) {
            startButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
        }

        findViewById(R.id.layout_exercise).setOnTouchListener(new ExerciseTouchListener(this));

        // The tracker needs both mapView and handler, so it is created only after both exist; it
        // is paused, resumed and released together with the activity.
        tracker = new GpsTracker(this, mapView, handler);
        tracker.start();

        // A duration is formatted as if it were an epoch timestamp, so the zone must be GMT: 3725
        // s becomes 3725000 ms, which is 01:02:05 past the epoch in GMT, whereas a +08:00 zone
        // would show 09:02:05.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        // 如果未开启GPS
        if (!tracker.isGpsEnabled(this)) {
            // 延迟1.5秒发消息
            handler.sendEmptyMessageDelayed(4, 1500);
        } else if (!sportManager.isTracking()) {
            // 如果是开启状态，就开始跑步
            startSport();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        tracker.resume();
        // 返回页面时，若GPS已开启且未在跑步，则开始跑步
        if (resumePending) {
            resumePending = false;
            // GPS state is checked again at resume time, so a session starts here only if GPS is
            // on now and nothing is being tracked yet.
            if (tracker.isGpsEnabled(this) && !sportManager.isTracking()) {
                startSport();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        tracker.pause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(1, handler);
        mapView.onDestroy();

        tracker.release();
        // Removes a delayed message 4 that is still queued, so it is not delivered after the
        // activity is destroyed.
        handler.removeMessages(4);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainActivity and finishes this screen; returning true consumes the
        // event so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新GPS信号图标
     * 
     * @param signal GPS信号强度
     */
    public static void updateGpsSignal(ExerciseActivity activity, int signal) {
        Drawable d;
        // Picks one of four icons: a signal up to 2 gives the first, 3–4 the second, 5–6 the
        // third, and 7 or more the fourth; for example, a signal of 5 selects the third icon.
        if (signal <= 2) {
            d = activity.getResources().getDrawable(R.drawable.ic_gps_1power);
        } else if (signal <= 4) {
            d = activity.getResources().getDrawable(R.drawable.ic_gps_2power);
        } else if (signal <= 6) {
            d = activity.getResources().getDrawable(R.drawable.ic_gps_3power);
        } else {
            d = activity.getResources().getDrawable(R.drawable.ic_gps_4power);
        }
        // setCompoundDrawables draws the drawable within its own bounds, so they are set to its
        // minimum size first; otherwise the bounds stay empty and the icon does not appear.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        activity.gpsView.setCompoundDrawables(null, null, d, null);
    }

    public static void updateDuration(ExerciseActivity activity, long duration) {
        // 更新跑步时长
        String period;
        // The duration is a count of seconds that is multiplied by 1000 for the formatter; zero or
        // a negative value skips formatting and shows "00:00:00".
        if (duration > 0) {
            long timeInMillis = duration * 1000;
            period = activity.timeFormat.format(timeInMillis);
        } else {
            period = "00:00:00";
        }
        activity.periodView.setText(period);
    }

    public static void updateStats(ExerciseActivity activity, ExerciseMetaData data) {
        // With no data, every stat shows zero in the same precision that real values use.
        if (data == null) {
            activity.distanceView.setText(DataUtils.formatDecimal2(0.0));
            activity.stepsView.setText(String.valueOf(0));
            activity.caloriesView.setText(DataUtils.formatDecimal1(0.0));
            activity.speedView.setText(DataUtils.formatDecimal1(0.0));
        } else {
            // Distance is divided by 1000 (2500 → 2.50) and average speed is multiplied by 3.6
            // (2.5 → 9.0), the factors for metres to kilometres and for metres per second to
            // kilometres per hour.
            activity.distanceView.setText(DataUtils.formatDecimal2(data.distance / 1000.0f));
            activity.stepsView.setText(String.valueOf(data.steps));
            activity.caloriesView.setText(DataUtils.formatDecimal1(data.calories));
            activity.speedView.setText(DataUtils.formatDecimal1(data.avgSpeed * 3.6f));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 开始
            case R.id.btn_sport_start:
                startSport();
                break;
            // 完成
            case R.id.btn_sport_finish:
                // Finishing needs confirmation: the positive button runs FinishConfirmListener
                // with this dialog, and the negative button has no listener attached.
                ConfirmDialog confirmDialog = new ConfirmDialog(this, true);
                confirmDialog.setMessage(R.string.sport_finish_alert);
                confirmDialog.setPositiveButton(R.string.sport_finish_btn, new FinishConfirmListener(this, confirmDialog));
                confirmDialog.setNegativeButton(R.string.sport_continue_btn, null);
                confirmDialog.show();
                break;
            case R.id.txt_sport_type_desc:
                startActivity(new Intent(this, ExerciseTypeActivity.class));
                break;
            case R.id.img_title_btn_back:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * Called from onCreate, from onResume and by the start button; it swaps the start button for
     * the finish button and binds the service manager, and it does not check isTracking itself.
     */
    private void startSport() {
        startButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.VISIBLE);
        sportManager.bind();
    }
}

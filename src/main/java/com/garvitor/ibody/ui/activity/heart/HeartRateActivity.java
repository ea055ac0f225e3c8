/*
 * Runs a camera-based heart-rate measurement screen. startMeasure resets the counters, posts state
 * 1 to measureHandler, starts a one-second repeating HeartRateTimeoutTask, runs the sample task in
 * the background, opens the camera behind a 1x1 preview surface and holds a dim-screen wake lock.
 * stopMeasure undoes each of these: flash off when parameters are kept, camera released, surface
 * detached and wake lock released. The camera, surface holder, sample buffers, counts and measure
 * state are static and exposed through static getters, so every instance shares them with the
 * helper callbacks. On success the displayed beat count is saved as a HeartRate record, and the
 * detail screen is opened with its id.
 */
package com.garvitor.ibody.ui.activity.heart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.heart.HeartRate;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.heartrate.HeartRateDiagramView;
import com.garvitor.ibody.widget.roundedimage.CircleProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.HeartRateBackListener;
import unnamed.HeartRateCancelListener;
import unnamed.HeartRateExitListener;
import unnamed.HeartRateFrameCallback;
import unnamed.BeatPlayer;
import unnamed.HeartRateUiHandler;
import unnamed.HeartRateManager;
import unnamed.HeartRateSampleTask;
import unnamed.HeartRateStateHandler;
import unnamed.HeartRateSurfaceCallback;
import unnamed.HeartRateTimeoutTask;
import unnamed.MessageCenter;
import unnamed.SharedPrefs;

@SuppressLint("NewApi")
public class HeartRateActivity extends SportsBaseActivity implements View.OnClickListener {
    /**
     * Cleared by resetState; checkTimeout reports a timeout once this exceeds 2000000.
     */
    public static int measureTicks = 0;
    /**
     * Set in startMeasure and cleared in stopMeasure and onStop; onClick, onKeyDown, onResume and
     * toggleMeasure branch on it.
     */
    public boolean measuring = false;
    public final static String TAG = HeartRateActivity.class.getSimpleName();
    /**
     * Wall-clock milliseconds taken at the end of a successful startMeasure; resetState sets it
     * back to 0.
     */
    public static long measureStartTime = 0;

    boolean active = true;

    public long elapsedTime = 0;

    RelativeLayout buttonLayout;

    public TextView stateView;
    public TextView repeatCheckView;

    /**
     * Holder of the 1x1 preview surface made in startMeasure, shared through getSurfaceHolder.
     */
    private static SurfaceHolder surfaceHolder = null;

    /**
     * Never registered here; getPreviewCallback hands it out, and stopMeasure clears the camera's
     * preview callback with null before release.
     */
    private Camera.PreviewCallback previewCallback = new HeartRateFrameCallback(this);

    public Handler uiHandler = new HeartRateUiHandler(this);

    private SurfaceHolder.Callback surfaceCallback = new HeartRateSurfaceCallback(this);

    private static Camera camera;

    private static View imageView = null;

    private static int peakIndex = 0;

    /**
     * Three-element array returned by reference from getRgbSums, so callers change this shared
     * array in place.
     */
    private static final int[] rgbSums = new int[3];

    public enum TYPE {
        GREEN, RED
    }

    /**
     * Starts as GREEN; getColorType and getType both return this same field.
     */
    private static TYPE type = TYPE.GREEN;

    /** The heart beat counter. */
    public static TextView beatCountView;

    private static double averageValue = 0;

    /**
     * Shared flag handed out by getProcessing.
     */
    private static final AtomicBoolean processing = new AtomicBoolean(false);

    private static int pulseCount = 0;

    /**
     * Four-element buffer returned by reference from getSamples, so callers change it in place.
     */
    private static final double[] samples = new double[4];

    /**
     * stopMeasure writes flash "off" through this only when it is non-null, then sets it to null.
     */
    private Camera.Parameters cameraParameters;

    public static void setPeakIndex(int peakIndex) {
        HeartRateActivity.peakIndex = peakIndex;
    }

    public static int getPeakIndex() {
        return peakIndex;
    }

    public static void setAverageValue(double averageValue) {
        HeartRateActivity.averageValue = averageValue;
    }

    public static double getAverageValue() {
        return averageValue;
    }

    public static void setPulseCount(int pulseCount) {
        HeartRateActivity.pulseCount = pulseCount;
    }

    public static int[] getRgbSums() {
        return rgbSums;
    }

    public static double[] getSamples() {
        return samples;
    }

    public static void setType(TYPE type) {
        HeartRateActivity.type = type;
    }

    public static TYPE getColorType() {
        return type;
    }

    public static TYPE getType() {
        return type;
    }

    public static SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public static Camera getCamera() {
        return camera;
    }

    public static View getImageView() {
        return imageView;
    }

    public HeartRateDiagramView diagramView;

    public CircleProgressBar progressBar;

    // 0 idle or done, 1 measuring, 3 timed out, 4 failed
    private static int measureState;

    SurfaceView surfaceView;

    public static int getMeasureState() {
        return measureState;
    }

    /**
     * Sets state 4 without posting it to measureHandler, unlike the failure path in startMeasure.
     */
    public static void markFailed() {
        measureState = 4;
    }

    /**
     * Receives measure state codes as message what values from startMeasure and checkTimeout.
     */
    @SuppressLint("HandlerLeak")
    public Handler measureHandler = new HeartRateStateHandler(this);

    @Override
    public void onClick(View v) {
        // Only the repeat-check view does anything, and only while no measurement is running, so a
        // click during a measurement cannot start a second one.
        switch (v.getId()) {
        case R.id.heart_repeat_check:
            if (!measuring) {
                startMeasure();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Read from the "GUIDE_TYPE" intent extra in onCreate; 0 when the extra is absent.
     */
    private int guideType = 0;

    public static int getGuideType(HeartRateActivity activity) {
        return activity.guideType;
    }

    public static HeartRateManager heartRateDao = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press stops any measurement first; stopMeasure ends by clearing measuring, so the
        // check below then lets finish run. The event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            stopMeasure();
            if (!measuring) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_heart_rate);
        // Built here because startMeasure hands it to runInBackground, and startMeasure may run
        // later in this same method.
        previewListener = new HeartRateSampleTask(this);
        diagramView = (HeartRateDiagramView) this.findViewById(R.id.heartRateDiagramView);
        buttonLayout = (RelativeLayout) this.findViewById(R.id.heart_rate_button);
        beatCountView = (TextView) this.findViewById(R.id.heart_beat_number);
        stateView = (TextView) this.findViewById(R.id.heart_state);
        repeatCheckView = (TextView) this.findViewById(R.id.heart_repeat_check);
        repeatCheckView.setOnClickListener(this);
        progressBar = (CircleProgressBar) this.findViewById(R.id.circleProgressbar);
        progressBar.setIndeterminate();
        imageView = this.findViewById(R.id.image);
        heartRateDao = HeartRateManager.getInstance();
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        // 设置标题背景颜色
        titleLayout.setBackgroundColor(getResources().getColor(R.color.heart_title_color));
        // 设置标题
        ((TextView) this.findViewById(R.id.layout_title_textview)).setText(R.string.heart_rate);
        ImageButton btn = (ImageButton) findViewById(R.id.layout_title_btn_back); // 返回
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new HeartRateBackListener(this));
        // Taken before the first-run check because guideType must be set before any measurement
        // starts.
        guideType = getIntent().getIntExtra("GUIDE_TYPE", 0);
        SharedPrefs.getInstance();
        // On the first launch the key is stored and message 0 is posted to uiHandler after one
        // second instead of measuring; every later launch starts measuring at once. onDestroy
        // removes a still-pending message 0.
        if (!SharedPrefs.hasKey("isFirstMeasure")) {
            SharedPrefs.getInstance();
            SharedPrefs.putBoolean("isFirstMeasure",
                    true);
            uiHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            startMeasure();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends the measurement, and the repeat-check view is shown so the user
        // can start again on return.
        stopMeasure();
        measuring = false;
        repeatCheckView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the repeat-check view only when no measurement is running.
        if (!measuring) {
            repeatCheckView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void startMeasure() {
        try {
            // Cancels any earlier timer and task first, so repeated starts do not stack timers.
            resetState();
            measuring = true;
            measureState = 1;
            measureHandler.sendEmptyMessage(measureState);
            timer = new Timer();
            timerTask = new HeartRateTimeoutTask(this);
            // Delay 0 and period 1000 ms: the task runs at once and then every second.
            timer.schedule(timerTask, 0, 1000);
            runInBackground(previewListener);
            // Camera.open takes the first back-facing camera and throws if it cannot; the catch
            // below then releases whatever was set up and posts state 4.
            camera = Camera.open();
            surfaceView = new SurfaceView(this);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(surfaceCallback);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // A 1x1 size keeps the preview surface in the layout while it is barely visible.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, 1);
            addContentView(surfaceView, layoutParams);
            measureStartTime = System.currentTimeMillis();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Wakes the screen if needed and keeps it on, dimmed, for the whole measurement;
            // stopMeasure releases it.
            wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
            wakeLock.acquire();
        } catch (Exception ex) {
            Log.e(TAG, "startMeasure failed", ex);
            stopMeasure();
            measureState = 4;
            measureHandler.sendEmptyMessage(measureState);
        }
    }

    public static void stopMeasuring(HeartRateActivity activity) {
        activity.stopMeasure();
    }

    private void stopMeasure() {
        // Timers are cancelled before the camera is released.
        resetState();
        if (camera != null) {
            try {
                // Flash is switched off through the kept parameters before preview stops and the
                // camera is released.
                if (cameraParameters != null) {
                    cameraParameters.setFlashMode("off");
                    camera.setParameters(cameraParameters);
                    cameraParameters = null;
                }
                if (camera != null) {
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                    camera.release();
                    camera = null;
                }
                surfaceView.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
        // Removing the callback and the view makes the next startMeasure add a fresh surface
        // rather than reuse this one.
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
            ViewGroup parent = (ViewGroup) surfaceView.getParent();
            if (parent != null) {
                parent.removeView(surfaceView);
            }
            surfaceView = null;
        }
        // isHeld is checked because releasing a wake lock that is not held throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        measuring = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera, timer and wake lock if the activity is destroyed without onStop
        // having stopped them.
        stopMeasure();
        uiHandler.removeMessages(0);
    }

    /**
     * Clears the counters and the timer only; measuring and measureState are left for the callers
     * to set.
     */
    private void resetState() {
        measureStartTime = 0;
        progress = 0;
        measureTicks = 0;
        elapsedTime = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public static int getPulseCount() {
        return pulseCount;
    }

    public static AtomicBoolean getProcessing() {
        return processing;
    }

    PowerManager.WakeLock wakeLock;

    public final boolean checkTimeout() {
        boolean isTimeout = false;
        // Each call past the limit sets state 3 and posts it again; below the limit it changes
        // nothing and returns false.
        if (measureTicks > (2000000)) {
            measureState = 3;
            measureHandler.sendEmptyMessage(measureState);
            isTimeout = true;
        }
        return isTimeout;
    }

    public static Camera.PreviewCallback getPreviewCallback(HeartRateActivity activity) {
        return activity.previewCallback;
    }

    HeartRateSampleTask previewListener;

    /**
     * State 0 is set first, then stopMeasure releases the camera before the beat count is read
     * from beatCountView.
     */
    public final void onMeasureSuccess() {
        measureState = 0;
        stateView.setText(R.string.heart_state_mearsure_success);
        repeatCheckView.setVisibility(View.GONE);
        diagramView.reset();
        stopMeasure();
        int count = 0;
        // Empty text gives a count of 0; any other text must be a plain integer for
        // Integer.valueOf.
        if (!TextUtils.isEmpty(beatCountView.getText().toString())) {
            count = Integer.valueOf(beatCountView.getText().toString());
        }
        HeartRate heartRateInfo = new HeartRate();
        // Creation time is stored as local-time text with year, month and day, then hours, minutes
        // and seconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dt = df.format(new Date());
        heartRateInfo.heartTestType = 0;
        heartRateInfo.userid = SportApplication.getCurrentUserId();
        heartRateInfo.createTime = dt;
        heartRateInfo.heartRateValue = count;
        heartRateInfo.isSend = 0;
        // The id returned by the save becomes the "heart_rate_id" extra, which HeartDetailActivity
        // receives together with flag 1.
        long id = HeartRateManager.getInstance().saveHeartRate(heartRateInfo);
        Intent intent = new Intent();
        intent.putExtra("flag", 1);
        intent.setClass(this, HeartDetailActivity.class);
        intent.putExtra("heart_rate_id", id);
        startActivity(intent);
        this.finish();
        MessageCenter.send(0, 2);
    }

    public static int beatsIndex = 0;
    public boolean running = true;

    public int progress;

    Timer timer;

    HeartRateTimeoutTask timerTask;

    int counter = 0;

    List<Double> valueList = new ArrayList<Double>();

    String message = "";

    public Dialog dialog;

    /** Beeps the beats found while measuring. */
    public final BeatPlayer beatPlayer = new BeatPlayer();

    /**
     * Puts the measuring view back to its start (line, ring, state text) and offers to start a
     * new measurement.
     */
    public final void resetMeasureView() {
        diagramView.reset();
        progressBar.setProgress(0);
        stateView.setText("");
        // Offers a new measurement through the start dialog.
        showStartDialog();
    }

    /**
     * 显示开始测量对话框
     */
    public final void showStartDialog() {
        // A new dialog is built only when none is showing, so repeated calls do not stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(this, R.style.full_screen_dialog);
            dialog.setContentView(R.layout.dialog_heart_rate);
            // Touches outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            Button cancelButton = (Button) dialog.findViewById(R.id.item_button_cancel);
            Button startButton = (Button) dialog.findViewById(R.id.item_button_start);
            cancelButton.setOnClickListener(new HeartRateExitListener(this));
            startButton.setOnClickListener(new HeartRateCancelListener(this));
            dialog.show();
        }
    }

    public static void toggleMeasure(HeartRateActivity activity) {
        // State is cleared to 0 before toggling: an idle screen starts measuring, and a running
        // one stops and clears the state text.
        measureState = 0;
        if (!activity.measuring) {
            activity.startMeasure();
        } else {
            activity.stopMeasure();
            activity.stateView.setText("");
        }
    }

}

/*
 * Drives the main screen's composer menu and device-sync display. It wires the menu toggle,
 * exercise, heart-rate and sync buttons, and turns scanner callbacks and clicks into integer codes
 * sent to SyncHandler5, which does the view work. Opening the menu sets menuOpen, and
 * ComposerTouchListener then routes touches into handleTouch, which closes the menu for presses
 * outside the four buttons. Progress code 9 hides the toggle and shows a percentage panel until
 * onComplete or onError sends code 10 to restore it. USB attach intents become code 4, which can
 * start an OTG device check.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.connect.DeviceAppShowActivity;
import com.garvitor.ibody.ui.activity.exercise.ExerciseActivity;
import com.garvitor.ibody.ui.activity.heart.HeartRateActivity;

public final class ComposerController implements View.OnClickListener, ScanCallback {
	public MainActivity activity;
	/**
	 * True while the composer menu is expanded; ComposerTouchListener reads it to decide whether a
	 * press goes to handleTouch.
	 */
	public boolean menuOpen = false;
	/**
	 * Set by startSyncAnimation from the ugc image's drawable; AnimationStarter starts it and
	 * stopSyncAnimation stops it.
	 */
	AnimationDrawable runningAnimation;
	private RelativeLayout rootLayout;
	RelativeLayout ugcContainer;

	private ImageView heartRateButton;
	private ImageView ugcImage;
	RelativeLayout ugcLayout;
	private ImageView startActivityButton;
	private ImageView syncButton;

	protected ProgressDialog loadingDialog;
	RelativeLayout syncProgressLayout;
	TextView syncProgressText;
	DeviceScanner syncManager;

	/**
	 * Callbacks and clicks post integer codes here instead of touching views directly;
	 * SyncHandler5 maps each code to its UI step.
	 */
	public Handler handler = new SyncHandler5(this);

	public ComposerController(MainActivity activity, RelativeLayout layout) {
		this.activity = activity;
		this.rootLayout = layout;
		this.ugcContainer = ((RelativeLayout) this.rootLayout
				.findViewById(R.id.ugc_container_layout));

		// Hidden by settings at startup; showMainButtons checks the same setting again after a
		// sync, because progress code 9 makes the container visible.
		if (AppSettings.isUgcHidden()) {
			this.ugcContainer.setVisibility(View.GONE);
		}

		LayoutUtils.initLayout();

		this.composerToggle = ((RelativeLayout) this.rootLayout
				.findViewById(R.id.composer_buttons_show_hide_button));
		this.composerToggle.setOnClickListener(this);

		this.startActivityButton = ((ImageView) this.rootLayout
				.findViewById(R.id.btn_start_activity));
		this.startActivityButton.setOnClickListener(this);

		this.heartRateButton = ((ImageView) this.rootLayout
				.findViewById(R.id.btn_start_heartrate));
		this.heartRateButton.setOnClickListener(this);

		this.syncButton = ((ImageView) this.rootLayout
				.findViewById(R.id.btn_start_sych_data));
		this.syncButton.setOnClickListener(this);

		this.ugcLayout = ((RelativeLayout) this.rootLayout
				.findViewById(R.id.ugc_layout));

		this.ugcImage = ((ImageView) this.rootLayout.findViewById(R.id.ugc));

		this.syncProgressLayout = ((RelativeLayout) this.rootLayout
				.findViewById(R.id.sych_progress_layout));
		this.syncProgressLayout.setOnClickListener(this);

		this.syncProgressText = ((TextView) this.rootLayout
				.findViewById(R.id.device_sycn_progress_textview));

		// Presses on the root layout reach ComposerTouchListener, which closes an open menu when
		// the press lands outside the buttons.
		this.rootLayout.setOnTouchListener(this.touchListener);

		this.syncManager = DeviceScanner.getInstance();
	}

	/**
	 * Reports 0% so that SyncHandler5 swaps the toggle for the progress panel as soon as the scan
	 * begins.
	 */
	@Override
	public void onStart() {
		onProgress(0);
	}

	@Override
	public void onComplete() {
		handler.sendEmptyMessage(10);
	}

	@Override
	public void onBluetoothDisabled() {
		// Asks the system to turn Bluetooth on; the result comes back to the activity with request
		// code 1.
		Intent enableBtIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		activity.startActivityForResult(enableBtIntent, 1);
	}

	@Override
	public void onPermissionGranted() {
		handler.sendEmptyMessage(0);
	}

	/**
	 * Restores the main buttons first, then branches on the code: 0 opens the device app screen, 1
	 * shows the bind-failed dialog (code 7), 2 shows bind tips (code 8); any other code only
	 * restores the buttons.
	 */
	@Override
	public void onError(int paramInt) {
		handler.sendEmptyMessage(10);
		if (paramInt == 0) {
			Intent localIntent = new Intent(activity,
					DeviceAppShowActivity.class);
			activity.startActivity(localIntent);
		} else if (paramInt == 1) {
			handler.sendEmptyMessage(7);
		} else if (paramInt == 2) {
			handler.sendEmptyMessage(8);
		}
	}

	@Override
	public void onProgress(int paramInt) {
		// arg1 carries the percentage; the handler ignores negative values.
		handler.sendMessage(handler.obtainMessage(9, paramInt, 0));
	}

	/**
	 * Does nothing for a null intent. If the scanner reports no device available, it records stat
	 * (0, 1) and stops. Otherwise the "device" extra, when present, is sent as code 4 so that the
	 * handler can check its vendor and product IDs.
	 */
	public final void onUsbIntent(Intent paramIntent) {
		if (paramIntent == null)
			return;

		if (!syncManager.isDeviceAvailable()) {
			StatLogger.getInstance().startCollect(0, 1);
			return;
		}
		UsbDevice localUsbDevice = (UsbDevice) paramIntent
				.getParcelableExtra("device");
		if (localUsbDevice != null)
			handler.sendMessage(this.handler.obtainMessage(4, localUsbDevice));
	}

	/**
	 * Undoes the sync state set by code 9: hides the panel, resets the toggle background and shows
	 * the toggle again.
	 */
	public void showMainButtons() {
		this.syncProgressLayout.setVisibility(View.GONE);
		this.composerToggle.setBackgroundResource(
				R.drawable.btn_main_bottom_menu_selector);
		this.composerToggle.setVisibility(View.VISIBLE);
		if (AppSettings.isUgcHidden())
			this.ugcContainer.setVisibility(View.GONE);
	}

	/**
	 * menuOpen is cleared so that later touches are no longer routed to handleTouch.
	 */
	private void collapseMenu() {
		this.menuOpen = false;
		LayoutUtils.hideMenu(this.ugcLayout, this.ugcImage, this.composerToggle);
	}

	/**
	 * Shared with SyncHandler5, which hides it while sync progress is shown.
	 */
	RelativeLayout composerToggle;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.composer_buttons_show_hide_button:

			// Opening swaps in the rounded background and expands the UGC layout; closing goes
			// through collapseMenu.
			if (this.menuOpen) {
				collapseMenu();
			} else {
				this.composerToggle
						.setBackgroundResource(R.drawable.bg_rounded_menu);
				LayoutUtils.showMenu(this.ugcLayout,
						this.ugcImage);
				this.menuOpen = true;
			}
			break;

		// Each launch button collapses the menu before leaving, so the menu is not left open
		// behind the new screen.
		case R.id.btn_start_activity:
			collapseMenu();
			Intent localIntent2 = new Intent(activity, ExerciseActivity.class);
			activity.startActivity(localIntent2);
			break;

		case R.id.btn_start_heartrate:
			collapseMenu();
			Intent localIntent1 = new Intent(activity, HeartRateActivity.class);
			activity.startActivity(localIntent1);
			break;

		case R.id.btn_start_sych_data:
			collapseMenu();
			handler.sendEmptyMessage(0);
			break;

		// Tapping the progress panel sends code 0 again; the handler answers with a toast instead
		// of a second sync while a scan is running.
		case R.id.sych_progress_layout:
			handler.sendEmptyMessage(0);
			break;
		}
	}

	/**
	 * Swaps in the running-man drawable and posts an AnimationStarter to start it. Nothing is
	 * posted when the drawable is null or already running.
	 */
	public void startSyncAnimation() {
		this.ugcImage.setImageResource(R.drawable.img_run_man);
		this.runningAnimation = ((AnimationDrawable) this.ugcImage
				.getDrawable());
		if ((this.runningAnimation != null)
				&& (!this.runningAnimation.isRunning())) {
			this.runningAnimation.setFilterBitmap(true);
			this.rootLayout.post(new AnimationStarter(this));
		}
	}

	/**
	 * Restores the default image; runningAnimation keeps its reference, so it is stopped again on
	 * later calls.
	 */
	public void stopSyncAnimation() {
		this.ugcImage.setImageResource(R.drawable.ic_rounded_default);
		if (this.runningAnimation != null)
			this.runningAnimation.stop();
	}

	View.OnTouchListener touchListener = new ComposerTouchListener(this);

	/**
	 * Reached only while the menu is open. It reads each button's screen position and returns when
	 * the point falls inside any of the four rectangles, leaving that button's own click to act.
	 * Otherwise it replays a toggle click, which collapses the menu because menuOpen is true.
	 */
	public void handleTouch(float paramFloat1, float paramFloat2) {
		int[] arrayOfInt1 = new int[2];
		this.composerToggle.getLocationOnScreen(arrayOfInt1);
		int[] arrayOfInt2 = new int[2];
		this.heartRateButton.getLocationOnScreen(arrayOfInt2);
		int[] arrayOfInt3 = new int[2];
		this.startActivityButton.getLocationOnScreen(arrayOfInt3);
		int[] arrayOfInt4 = new int[2];
		this.syncButton.getLocationOnScreen(arrayOfInt4);
		if ((isInsideView(paramFloat1, paramFloat2, arrayOfInt1[0],
				arrayOfInt1[1], this.composerToggle.getWidth(),
				this.composerToggle.getHeight()))
				|| (isInsideView(paramFloat1, paramFloat2,
						arrayOfInt2[0], arrayOfInt2[1],
						this.heartRateButton.getWidth(),
						this.heartRateButton.getHeight()))
				|| (isInsideView(paramFloat1, paramFloat2,
						arrayOfInt3[0], arrayOfInt3[1],
						this.startActivityButton.getWidth(),
						this.startActivityButton.getHeight()))
				|| (isInsideView(paramFloat1, paramFloat2,
						arrayOfInt4[0], arrayOfInt4[1],
						this.syncButton.getWidth(),
						this.syncButton.getHeight()))) {
			return;
		}
		View localView = this.rootLayout
				.findViewById(R.id.composer_buttons_show_hide_button);
		onClick(localView);
	}

	/**
	 * Inclusive bounds check. With left 100, top 50, width 40 and height 20, the point (140, 70)
	 * is inside and (141, 70) is not.
	 */
	private static boolean isInsideView(float paramFloat1,
			float paramFloat2, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4) {
		return (paramFloat1 >= paramInt1) && (paramFloat1 <= paramInt1 + paramInt3)
				&& (paramFloat2 >= paramInt2) && (paramFloat2 <= paramInt2 + paramInt4);
	}

	/**
	 * Each call builds a new cancelable dialog and overwrites the field; an earlier dialog is not
	 * dismissed here.
	 */
	public final void showLoading(String content) {
		loadingDialog = new ProgressDialog(activity, content);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	/**
	 * Does nothing when no dialog was created or it is already hidden.
	 */
	public final void dismissLoading() {
		if ((loadingDialog != null) && (loadingDialog.isShowing()))
			loadingDialog.dismiss();
	}
}

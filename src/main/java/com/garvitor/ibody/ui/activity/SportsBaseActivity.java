/*
 * Base activity that the other screens extend. It reports resume and pause to the statistics
 * library, tries to restore a session on resume when no user is logged in, and closes its progress
 * dialog on finish. A single progressDialog field is reused by showProgress and showProgressDialog
 * and replaced by showProgressWithMessage. Static helpers build the highlighted step summary,
 * store the last launch time in SharedPrefs and reset reminders. confirmExit asks for confirmation
 * when exercise tracking or device scanning is running and otherwise calls onExit, which
 * subclasses can override.
 */
package com.garvitor.ibody.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.common.ExecWithErrorCode;

import java.util.Calendar;

import unnamed.AccountManager;
import unnamed.AppSettings;
import unnamed.AvatarCancelListener;
import unnamed.AvatarSourceListener;
import unnamed.ConfirmDialog;
import unnamed.DateUtils;
import unnamed.DeviceScanner;
import unnamed.DeviceUtils;
import unnamed.ExerciseServiceManager;
import unnamed.ExitExerciseCancelListener;
import unnamed.ExitExerciseConfirmListener;
import unnamed.ExitSyncConfirmListener;
import unnamed.LoginDialogLoginListener;
import unnamed.LoginDialogRegisterListener;
import unnamed.MessageCenter;
import unnamed.MessageManager;
import unnamed.ProgressDialog;
import unnamed.SharedPrefs;
import unnamed.StoragePaths;

/**
 * Activity基类
 * 
 */
public class SportsBaseActivity extends Activity {

	protected ProgressDialog progressDialog;
	/**
	 * A temporary image path under StoragePaths.tempDir, fixed for each activity instance.
	 */
	public String groupHeaderPath = StoragePaths.tempDir + "group_temp_header.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// A session is restored only while no user is logged in. The catch lets onResume finish
		// when the restore throws ExecWithErrorCode.
		if (!SportApplication.isLoggedIn()) {
			try {
				AccountManager.getInstance().restoreSession(false);
			} catch (ExecWithErrorCode e) {
				Log.getStackTraceString(e);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void finish() {
		dismissProgress();
		super.finish();
	}

	/** 进度条 */
	public final void showProgress() {
		showProgressDialog(true);
	}

	// 添加可以设置进度条是否取消
	public final void showProgressDialog(boolean flag) {
		// The cancelable flag is applied only when the dialog is created. After
		// showProgressDialog(false), a later showProgress() reuses the same dialog and it stays
		// non-cancelable.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this, null);
			progressDialog.setCancelable(flag);

		}
		progressDialog.show();

	}

	public final void showProgressWithMessage(String msg) {
		// Closes the current dialog before replacing it, so the old one is not left showing
		// without a reference. The new dialog cannot be cancelled.
		dismissProgress();
		progressDialog = new ProgressDialog(this, msg);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public final void runInBackground(Runnable runnable) {
		Thread thread = new Thread(runnable);
		// Gives the worker thread this activity's class loader as its context class loader.
		thread.setContextClassLoader(getClassLoader());
		thread.start();
	}

	/**
	 * Returns whether the network is available for the application context.
	 */
	public static boolean isNetworkAvailable() {
		return DeviceUtils.isNetworkAvailable(SportApplication.getInstance()
				.getAppContext());
	}

	/**
	 * 保存最后一次启动的时间
	 */
	public static void saveLastLaunchTime() {
		try {
			String currentTime = DateUtils.formatCompactMillis(Calendar
					.getInstance().getTime());
			// With no user the time is saved under a single shared key. With a user it is saved
			// under a per-user key, and only while AppSettings.isUnbound() is true; otherwise
			// nothing is stored.
			if (SportApplication.getCurrentUserId() == null) { // 未登录
				SharedPrefs.getInstance();
				SharedPrefs.putString("LAST_LAUNCH_TIME_NO_ACCOUNT", currentTime);
			} else { // 已登录
				if (AppSettings.isUnbound()) {
					String key = "LAST_LAUNCH_TIME_UNBIND"
							+ SportApplication.getCurrentUserId();
					SharedPrefs.getInstance();
					SharedPrefs.putString(key, currentTime);
				}
			}
		} catch (Exception e) {
		}
	}

	/** 弹出键盘 */
	public final void showKeyboard(EditText editText) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(editText,
						InputMethodManager.SHOW_IMPLICIT);
	}

	/** 隐藏键盘 */
	public final void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected final void showAvatarPicker() {
		String[] items = new String[] { getResources().getString(R.string.settings_userinfo_head_local_phot),
				getResources().getString(R.string.camera) };
		new AlertDialog.Builder(this)
				.setTitle(R.string.settings_userinfo_head)
				.setItems(items, new AvatarSourceListener(
						SportsBaseActivity.this))
				.setNegativeButton(R.string.cancel, new AvatarCancelListener(SportsBaseActivity.this))
				.show();
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	protected void cropImage(Uri uri) {
		// Asks for a square crop of 320 by 320 pixels with the image returned as data in the
		// result. The result arrives with request code 2, which onActivityResult has to match.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	/** 生成运动摘要 */
	public static SpannableString buildStepSummary(Context context, String name,
			String lastStepDate, int steps, boolean flag) {
		// Returns this empty text when the date is empty, steps is 0 or context is null.
		SpannableString sp = new SpannableString("");
		if (!TextUtils.isEmpty(lastStepDate) && steps != 0 && context != null) {
			Calendar lastCal = DateUtils.parseDateToCalendar(lastStepDate);
			boolean isSameDay = DateUtils.isSameDay(lastCal.getTime(),
					Calendar.getInstance().getTime());
			SharedPrefs.getInstance();
			// The streak count is stored per user under "lastContinuous" plus the user id. A
			// non-numeric stored value makes parseInt throw NumberFormatException.
			String lastContinuous = SharedPrefs.getString("lastContinuous"
					+ SportApplication.getCurrentUserId());
			int continuous = 0;
			if (!TextUtils.isEmpty(lastContinuous)) {
				continuous = Integer.parseInt(lastContinuous);
			}
			// On the same day, a streak of 3 or more wins over the step bands. For example, 9000
			// steps with a streak of 4 uses the 3-days text, not the 8000–10000 text.
			if (isSameDay) {
				if (continuous >= 3) {
					String steps_ = steps + "";
					String lastContinuous_ = continuous + "";
					String keyText1 = context.getResources().getString(
							R.string.sport_center_today_text_achieve_8000_3days,
							name, steps_, lastContinuous_);
					if (flag) {
						int index = keyText1.indexOf(steps_);
						sp = applySizeSpan(keyText1, index,
								index + steps_.length());
						// Searches for the streak only after the step number, so with steps 333
						// and streak 3 it does not match the 3 inside "333". If the text puts the
						// streak first, it falls back to a search from the start.
						int index1 = keyText1.indexOf(lastContinuous_, index + steps_.length());
						if (index1 < 0) {
							index1 = keyText1.indexOf(lastContinuous_);
						}
						// SpannableString copies spans from a Spanned source, so the step
						// highlight survives and both numbers end up enlarged.
						sp = applySizeSpan(sp, index1, index1
								+ lastContinuous_.length());
					} else {
						sp = new SpannableString(keyText1);
					}
				} else if (steps <= 2000) {
					String steps_ = steps + "";
					String keyText2 = context.getResources().getString(
							R.string.sport_center_today_text_less_2000,
							name, steps_);
					sp = highlightNumber(flag, steps_, keyText2);
				} else if (steps > 2000 && steps < 8000) {
					String steps_ = steps + "";
					String keyText3 = context.getResources().getString(
							R.string.sport_center_today_text_between_2000_8000,
							name, steps_);
					sp = highlightNumber(flag, steps_, keyText3);
				} else if (steps >= 8000 && steps <= 10000) {
					String steps_ = steps + "";
					String keyText4 = context.getResources().getString(
							R.string.sport_center_today_text_between_8000_10000,
							name, steps_);
					sp = highlightNumber(flag, steps_, keyText4);
				} else if (steps > 10000) {
					String steps_ = steps + "";
					String keyText5 = context.getResources().getString(
							R.string.sport_center_today_text_large_10000,
							name, steps_);
					sp = highlightNumber(flag, steps_, keyText5);
				}
			} else {
				// For an earlier day, the first two parts of the split date are formatted into the
				// text before the step count.
				String[] mDArray = DateUtils.splitMonthDay(lastStepDate);
				if (steps <= 2000) {
					String steps_ = steps + "";
					String keyText6 = context.getResources().getString(
							R.string.sport_center_non_today_text_less_2000,
							name, mDArray[0], mDArray[1], steps_);
					sp = highlightNumber(flag, steps_, keyText6);
				} else if (steps > 2000 && steps < 8000) {
					String steps_ = steps + "";
					String keyText7 = context.getResources().getString(
							R.string.sport_center_non_today_text_between_2000_8000,
							name, mDArray[0], mDArray[1], steps_);
					sp = highlightNumber(flag, steps_, keyText7);
				} else if (steps >= 8000 && steps <= 10000) {
					String steps_ = steps + "";
					String keyText8 = context.getResources().getString(
							R.string.sport_center_non_today_text_between_8000_10000,
							name, mDArray[0], mDArray[1], steps_);
					sp = highlightNumber(flag, steps_, keyText8);
				} else if (steps > 10000) {
					String steps_ = steps + "";
					String keyText9 = context.getResources().getString(
							R.string.sport_center_non_today_text_large_10000,
							name, mDArray[0], mDArray[1], steps_);
					sp = highlightNumber(flag, steps_, keyText9);
				}
			}
		}
		return sp;
	}

	/**
	 * When flag is true, enlarges the first place where the step number appears in the text;
	 * otherwise returns the text without spans.
	 */
	private static SpannableString highlightNumber(boolean flag, String steps_,
			String keyText2) {
		SpannableString sp;
		if (flag) {
			int index = keyText2.indexOf(steps_);
			sp = applySizeSpan(keyText2, index, index + steps_.length());
		} else {
			sp = new SpannableString(keyText2);
		}
		return sp;
	}

	private static SpannableString applySizeSpan(CharSequence keyText2,
			int start, int end) {
		SpannableString sp = new SpannableString(keyText2);
		// The size is 30 in dip units because the second argument is true. INCLUSIVE_INCLUSIVE
		// makes text inserted at either edge take the same size.
		sp.setSpan(new AbsoluteSizeSpan(30, true), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return sp;
	}

	protected final void confirmExit() {
		// Tracking is checked before scanning, so when both are running only the exercise dialog
		// is shown.
		if (ExerciseServiceManager.getInstance().isTracking()) {
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setTitle(R.string.dialog_alert_title);
			dialog.setMessage(R.string.logout_alert_exercise_tips);
			dialog.setPositiveButton(R.string.confirm,
					new ExitExerciseConfirmListener(this, dialog));
			dialog.setNegativeButton(R.string.cancel, new ExitExerciseCancelListener(this, dialog));
			dialog.show();
		} else if (DeviceScanner.getInstance().isScanning()) {
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setTitle(R.string.dialog_alert_title);
			dialog.setMessage(R.string.exit_when_sync_pedometer_data);
			dialog.setPositiveButton(R.string.continues,
					new ExitSyncConfirmListener(this, dialog));
			dialog.setNegativeButton(R.string.cancel, null);
			dialog.show();
		} else {
			onExit();
		}
	}

	/**
	 * Does nothing here; it is called directly only when nothing is running, and subclasses
	 * override it to do the actual exit.
	 */
	public void onExit() {
	}

	public final void showLoginDialog(String text) {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitle(R.string.dialog_alert_title);
		dialog.setMessage(text);
		dialog.setPositiveButton(R.string.login,
				new LoginDialogLoginListener(this, dialog));
		dialog.setNeutralButton(R.string.register,
				new LoginDialogRegisterListener(this,
						dialog));
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
	}

	/** 重新设置提醒并请求同步 */
	public static void resetAlarms() {
		// Posts three messages through MessageCenter, then asks MessageManager to sync.
		MessageCenter.send(0, 2);
		MessageCenter.send(0, 7);
		MessageCenter.send(0, 8);

		MessageManager.getInstance().requestSync();
		// Binds push again for the account just signed in (logout stops it).
		PushManager.startWork(SportApplication.getInstance().getAppContext(), 0, "YOUR_PUSH_API_KEY");
	}
}

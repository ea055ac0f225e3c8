/*
 * Shows the welcome layout and starts a WelcomeLaunchTask with this activity. checkLaunchState,
 * reached through the static getLaunchState, turns the saved account into a state code by trying
 * to restore a session, and preloads sport data in every case.
 */
package com.garvitor.ibody.ui.activity;

import android.os.Bundle;

import com.garvitor.ibody.R;
import com.garvitor.ibody.common.ExecWithErrorCode;

import unnamed.AccountManager;
import unnamed.DataLoader;
import unnamed.DataUtils;
import unnamed.WelcomeLaunchTask;

/**
 * 欢迎和预加载数据页面
 */
public class WelcomeActivity extends SportsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_welcome);
		new WelcomeLaunchTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public static int getLaunchState(WelcomeActivity loadDataController) {
		return loadDataController.checkLaunchState();
	}

	/**
	 * 判断账号状态
	 * <p>
	 * -1：无已保存账号，0：恢复会话返回非空，1：恢复会话出错，2：恢复会话返回空
	 */
	private int checkLaunchState() {
		// Starts at 1, so this value is returned when restoreSession throws.
		int loginState = 1;
		new AccountManager();
		if (!DataUtils.isEmpty(AccountManager.getSavedAccount())) {
			try {
				loginState = new AccountManager().restoreSession(true) == null ? 2 : 0;
			} catch (ExecWithErrorCode e) {
				getClass().getSimpleName();
				e.toString();
			}
		} else {
			loginState = -1;
		}

		// The sport data load runs whatever the account state, and its errors do not change the
		// returned code.
		try {
			DataLoader.getInstance().loadSportData();
		} catch (ExecWithErrorCode e) {
			getClass().getSimpleName();
			e.toString();
		}
		return loginState;
	}
}

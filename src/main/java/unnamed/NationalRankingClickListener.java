/*
 * Opens the national ranking screen on click if a user is logged in. Otherwise it shows a
 * login-needed toast and starts the login screen.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.LoginActivity;
import com.garvitor.ibody.ui.activity.group.GroupActivity;
import com.garvitor.ibody.ui.activity.group.NationalRankingActivity;

public final class NationalRankingClickListener implements
		android.view.View.OnClickListener {
	final GroupActivity activity;

	public NationalRankingClickListener(GroupActivity groupactivity) {
		super();
		activity = groupactivity;
	}

	public final void onClick(View view) {
		if (TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
			ToastUtil.showToast(activity, R.string.error_need_login);
			activity.startActivity(new Intent(activity, LoginActivity.class));
		} else {
			Intent intent = new Intent(activity, NationalRankingActivity.class);
			// The same GROUP_ID and GROUP_NAME extras as a real group are used, with the fixed ID
			// "NATIONAL_RANKING" and a localized name.
			intent.putExtra("GROUP_ID", "NATIONAL_RANKING");
			intent.putExtra("GROUP_NAME", activity
					.getResources().getString(
							R.string.group_national_group_name));
			activity.startActivity(intent);
		}
	}
}

/*
 * Handler for the user information screen's head-image upload and view refresh. Code 5 shows
 * progress. Code 0 hides it, toasts success and asks userSyncManager for fresh user info. Code 1
 * toasts failure and hides progress. Code 2 redraws the view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.settings.UserInfomationActivity;

public final class UserInfoHandler extends Handler {
	final UserInfomationActivity activity;
	
	public UserInfoHandler(UserInfomationActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Codes 3 and 4, and any others, only reach the base Handler call above.
        switch (msg.what) {
        case 0:
            this.activity.dismissProgress();
			ToastUtil.showToast(this.activity, R.string.settings_userinfo_set_head_success);
            this.activity.userSyncManager.requestUserInfo();
            break;
        case 1:
			ToastUtil.showToast(this.activity, R.string.settings_userinfo_set_head_fail);
			this.activity.dismissProgress();
            break;
        case 2:
        	UserInfomationActivity.getClassName();
        	UserInfomationActivity.refreshView(this.activity);
            break;
        case 5:
            this.activity.showProgress();
            break;
        }
    }
}

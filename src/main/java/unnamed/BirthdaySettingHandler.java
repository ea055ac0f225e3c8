/*
 * Handler for the birthday save flow. Code 2 shows progress. Code 0 hides it and closes the
 * screen. Code 1 hides it and toasts info_modify_failed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.settings.SetUserBirthdayActivity;

public final class BirthdaySettingHandler extends Handler {
    final SetUserBirthdayActivity activity;
    
    public BirthdaySettingHandler(SetUserBirthdayActivity activity) {
    	this.activity = activity;
	}
    
    @Override
    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);

        // The base Handler runs before the switch. Codes other than 0, 1 and 2 do nothing further.
        switch (msg.what) {
        case 0:
            this.activity.dismissProgress();
            this.activity.finish();
            break;
        case 1:
            this.activity.dismissProgress();
            ToastUtil.showToast(this.activity, R.string.info_modify_failed);
            break;
        case 2:
            this.activity.showProgress();
            break;
        }
    }
}

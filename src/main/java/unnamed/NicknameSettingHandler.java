/*
 * Handler for the nickname save flow. Code 0 shows progress. Code 1 hides it and closes the
 * screen. Code 2 hides it and toasts info_modify_failed. Other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.settings.SetUserNicknameActivity;

public final class NicknameSettingHandler extends Handler {
	final SetUserNicknameActivity activity;
	
	public NicknameSettingHandler(SetUserNicknameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// The base Handler runs first, before any code is acted on.
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 0:
		    this.activity.showProgress();
		    break;
		case 1:
		    this.activity.dismissProgress();
		    this.activity.finish();
		    break;
		case 2:
		    this.activity.dismissProgress();
		    ToastUtil.showToast(this.activity, R.string.info_modify_failed);
		    break;
		}
	}
}

/*
 * Handler for the height screen. Code 1 takes a picked height string, caps it, stores it and shows
 * it. Code 4 shows progress, code 2 finishes after hiding progress, and code 3 toasts
 * info_modify_failed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.settings.SetUserHeightActivity;

public final class HeightSettingHandler extends Handler {
	final SetUserHeightActivity activity;
	
	public HeightSettingHandler(SetUserHeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
		    // msg.obj must be a numeric String, otherwise this line throws. Values above 300
		    // become 300, so "312.5" gives 300.0. Lower values pass through unchanged.
		    float h = Float.valueOf((String)msg.obj);
	        
	        if (h > 300) {
	        	h = 300.0F;
	        }
	        
	        SetUserHeightActivity.setSelectedHeight(this.activity, h);
	        
	        // The first value after init shows the activity's initial height and clears the
	        // pending flag. Later picks show their own value. Both show only the integer part, so
	        // 172.8 displays as 172.
	        if (SetUserHeightActivity.isInitPending(this.activity)) {
	        	SetUserHeightActivity.clearInitPending(this.activity);
	        	SetUserHeightActivity.getHeightText(this.activity).setText("" + (int) SetUserHeightActivity.getInitialHeight(this.activity));
	        } else {
	        	SetUserHeightActivity.getHeightText(this.activity).setText("" + (int) SetUserHeightActivity.getSelectedHeight(this.activity));
	        }
	        
	        break;
		case 2:
			this.activity.dismissProgress();
			this.activity.finish();
			break;
		case 3:
			this.activity.dismissProgress();
			ToastUtil.showToast(this.activity, R.string.info_modify_failed);
			break;
		case 4:
			this.activity.showProgress();
			break;
		}
		
		// The base Handler runs after the switch, for every code.
		super.handleMessage(msg);
	}
}

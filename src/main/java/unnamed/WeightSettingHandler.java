/*
 * Handler for the weight screen. Code 1 turns a picked value into a weight in half-unit steps,
 * caps it, stores it and shows it. Code 2 shows progress, code 3 finishes after hiding progress,
 * and code 4 toasts info_modify_failed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.settings.SetUserWeightActivity;

public final class WeightSettingHandler extends Handler {
	final SetUserWeightActivity activity;
	
	public WeightSettingHandler(SetUserWeightActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		int m;
		int result;
		
		switch(msg.what) {
		case 1:
			// The value is read as tenths and snapped up to half steps. Last digit 6–9 rounds up to
			// the next ten; 1–5 becomes 5; 0 stays. So 627→630 (63.0), 623→625 (62.5), 620→620.
			m = (int) Float.valueOf((String) msg.obj).floatValue();
			// The int cast above drops any fraction before rounding, so "627.9" is handled as 627.
			// A non-String or non-numeric obj throws.
			if (m % 10 > 5) {
				result = m + 10 - m % 10;
			} else {
				result = (m - m % 10) + (m % 10 == 0 ? 0 : 5);
			}
			
			SetUserWeightActivity.getClassName();
			String s = "80  result3:" + result;
			// The cap is in tenths, so 3000 means 300.0. For example, 3127 rounds to 3130 and is
			// then capped to 3000.
			if (result > 3000) {
				result = 3000;
			}
			
			// Dividing by 10.0f turns tenths back into the stored weight, so 625 becomes 62.5.
			SetUserWeightActivity.setSelectedWeight(this.activity, (float) (result / 10.0f));
			// The first value after start shows the initial weight and clears the flag. Later
			// values show the picked weight cut to an integer, so 62.5 displays as 62.
			if (SetUserWeightActivity.isFirstRun(this.activity)) {
				SetUserWeightActivity.clearFirstRun(this.activity);
				SetUserWeightActivity.getWeightValueView(this.activity).setText("" + (int) SetUserWeightActivity.getInitialWeight(this.activity));
			} else {
				SetUserWeightActivity.getWeightValueView(this.activity).setText("" + (int) SetUserWeightActivity.getSelectedWeight(this.activity));
			}
			break;
		case 2:
		    this.activity.showProgress();
		    break;
		case 3:
		    this.activity.dismissProgress();
		    this.activity.finish();
		    break;
		case 4:
		    this.activity.dismissProgress();
		    ToastUtil.showToast(this.activity, R.string.info_modify_failed);
		    break;
		}
		
		super.handleMessage(msg);
	}
}

/*
 * Click listener that closes the weight settings screen by finishing the SetUserWeightActivity it
 * holds.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.settings.SetUserWeightActivity;

public final class WeightBackClickListener implements android.view.View.OnClickListener {
	final SetUserWeightActivity activity;
	
	public WeightBackClickListener(SetUserWeightActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}

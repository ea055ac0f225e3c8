/*
 * Click listener that closes the height settings screen by finishing the SetUserHeightActivity it
 * holds.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.settings.SetUserHeightActivity;

public final class HeightBackClickListener implements android.view.View.OnClickListener {
	final SetUserHeightActivity activity;
	
	public HeightBackClickListener(SetUserHeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}

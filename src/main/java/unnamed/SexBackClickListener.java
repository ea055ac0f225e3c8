/*
 * Click listener that closes the sex settings screen by finishing the SetUserSexActivity it holds.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.settings.SetUserSexActivity;

public final class SexBackClickListener implements android.view.View.OnClickListener {
	final SetUserSexActivity activity;
	
	public SexBackClickListener(SetUserSexActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onClick(View v) {
		this.activity.finish();
	}
}

/*
 * Click listener that closes the birthday settings screen by finishing the SetUserBirthdayActivity
 * passed to its constructor.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.settings.SetUserBirthdayActivity;

public final class BirthdayBackClickListener implements android.view.View.OnClickListener {
	final SetUserBirthdayActivity activity;
	
	public BirthdayBackClickListener(SetUserBirthdayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}

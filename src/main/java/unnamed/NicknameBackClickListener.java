/*
 * Click listener that closes the nickname settings screen by finishing the SetUserNicknameActivity
 * it holds.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.settings.SetUserNicknameActivity;

public final class NicknameBackClickListener implements android.view.View.OnClickListener {
	final SetUserNicknameActivity activity;
	
	public NicknameBackClickListener(SetUserNicknameActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}

/*
 * Click listener that closes the sport share screen by finishing the ShareSportActivity it holds.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.sport.ShareSportActivity;

public final class SportShareBackClickListener implements android.view.View.OnClickListener {
	final ShareSportActivity activity;
	
	public SportShareBackClickListener(ShareSportActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}

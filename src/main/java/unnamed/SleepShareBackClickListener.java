/*
 * Click listener that closes the sleep share screen by finishing the ShareSleepActivity passed to
 * its constructor.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.sport.ShareSleepActivity;

public final class SleepShareBackClickListener implements android.view.View.OnClickListener {
	final ShareSleepActivity activity;
	
	public SleepShareBackClickListener(ShareSleepActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}

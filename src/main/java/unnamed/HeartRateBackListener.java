/*
 * Back button on the heart-rate measuring screen: a click finishes the activity, without checking
 * whether a measurement is in progress.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.heart.HeartRateActivity;

public final class HeartRateBackListener implements View.OnClickListener {
    final HeartRateActivity activity;

    public HeartRateBackListener(HeartRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

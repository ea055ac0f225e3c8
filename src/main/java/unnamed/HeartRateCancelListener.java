/*
 * Cancel button of the heart-rate screen's dialog: it cancels the dialog, then passes the same
 * activity to HeartRateActivity.toggleMeasure.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.heart.HeartRateActivity;

public final class HeartRateCancelListener implements View.OnClickListener {
    final HeartRateActivity activity;

    public HeartRateCancelListener(HeartRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.cancel();
        HeartRateActivity.toggleMeasure(activity);
    }
}

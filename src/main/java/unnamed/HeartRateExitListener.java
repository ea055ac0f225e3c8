/*
 * Exit button of the heart-rate screen's dialog: it cancels the dialog and finishes the activity.
 * When the guide type is 1 it first starts MainActivity, so the user lands on the main screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.ui.activity.MainActivity;
import com.garvitor.ibody.ui.activity.heart.HeartRateActivity;

public final class HeartRateExitListener implements View.OnClickListener {
    final HeartRateActivity activity;

    public HeartRateExitListener(HeartRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.cancel();
        if (HeartRateActivity.getGuideType(activity) == 1) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }

        activity.finish();
    }
}

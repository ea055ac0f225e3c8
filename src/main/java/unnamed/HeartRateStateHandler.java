/*
 * Updates the heart-rate screen for the current measurement state, read from
 * HeartRateActivity.getMeasureState, so msg.what is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.heart.HeartRateActivity;

public final class HeartRateStateHandler extends Handler {
    final HeartRateActivity activity;

    public HeartRateStateHandler(HeartRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Any state other than 0, 1, 3 and 4, such as 2, does nothing.
        switch ( HeartRateActivity.getMeasureState() ) {
            case 0:
                activity.repeatCheckView.setVisibility(View.GONE);
                break;
            case 1:
                activity.stateView.setText(R.string.heart_state_mearsureing);
                break;
            case 3:
                activity.onMeasureSuccess();
                break;
            case 4:
                // On failure, measuring stops, the fail text, retry view and toast are shown, and
                // message 0 goes to uiHandler 1000 ms later. In HeartRateUiHandler, what 0 resets
                // the measuring view.
                HeartRateActivity.stopMeasuring(activity);
                activity.stateView.setText(R.string.heart_state_mearsure_fail);
                activity.repeatCheckView.setVisibility(View.VISIBLE);
                ToastUtil.showToast(activity, R.string.heart_measure_failed);
                activity.uiHandler.sendEmptyMessageDelayed(0, 1000L);
                break;
        }

    }
}

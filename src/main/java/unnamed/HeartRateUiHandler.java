/*
 * Handler for heart-rate screen UI requests: what 0 calls resetMeasureView, and any other code is
 * handled only by the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvitor.ibody.ui.activity.heart.HeartRateActivity;

public final class HeartRateUiHandler extends Handler {
    final HeartRateActivity activity;

    public HeartRateUiHandler(HeartRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch ( msg.what ) {
            case 0:
                activity.resetMeasureView();
                break;
        }
    }
}

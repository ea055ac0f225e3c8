/*
 * Done button on the bind result screen; it finishes the activity passed to the constructor.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.connect.DeviceBindResultActivity;

public final class BindResultDoneClickListener implements View.OnClickListener {
    final DeviceBindResultActivity activity;

    public BindResultDoneClickListener(DeviceBindResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}

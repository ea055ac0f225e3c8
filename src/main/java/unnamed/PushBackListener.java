package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.PushMsgActivity;

/**
 * Title back button of the pushed message page: closes it.
 */
public final class PushBackListener implements View.OnClickListener {
    final PushMsgActivity activity;

    public PushBackListener(PushMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

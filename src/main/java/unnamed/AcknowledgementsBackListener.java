package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.about.AcknowledgementsActivity;

/**
 * Title back button of the acknowledgements page: closes it.
 */
public final class AcknowledgementsBackListener implements View.OnClickListener {
    final AcknowledgementsActivity activity;

    public AcknowledgementsBackListener(AcknowledgementsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

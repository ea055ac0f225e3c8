package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.about.FunctionIntroductionActivity;

/**
 * Title back button of the function introduction page: closes it.
 */
public final class FunctionIntroBackListener implements View.OnClickListener {
    final FunctionIntroductionActivity activity;

    public FunctionIntroBackListener(FunctionIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}

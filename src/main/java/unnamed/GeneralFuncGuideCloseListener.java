/*
 * Close button of a function guide screen: it finishes the activity, then asks
 * FunctionGuideManager to delete the guide keyed by the activity's guide type, turned into a
 * string by concatenation.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.ui.activity.guide.GeneralFuncGuideActivity;

public final class GeneralFuncGuideCloseListener implements View.OnClickListener {
    final GeneralFuncGuideActivity activity;

    public GeneralFuncGuideCloseListener(GeneralFuncGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        FunctionGuideManager.getInstance().deleteGuide(GeneralFuncGuideActivity.getGuideType(activity) + "");
    }
}

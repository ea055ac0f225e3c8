package unnamed;

import com.garvitor.ibody.ui.activity.about.FunctionIntroductionActivity;

/**
 * Posted by FunctionIntroductionActivity shortly after it is created: sets up its WebView and
 * loads the page, unless the screen was closed meanwhile.
 */
public final class LoadWebViewRunnable implements Runnable {
    final FunctionIntroductionActivity activity;

    public LoadWebViewRunnable(FunctionIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            FunctionIntroductionActivity.initWebView(activity);
        }
    }
}

package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvitor.ibody.ui.activity.about.FunctionIntroductionActivity;

/**
 * WebViewClient of the function introduction page: links open in the same WebView, and the
 * progress dialog is shown while a page loads.
 */
public final class FunctionWebViewClient extends WebViewClient {
    final FunctionIntroductionActivity activity;

    public FunctionWebViewClient(FunctionIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showProgress();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissProgress();
    }
}

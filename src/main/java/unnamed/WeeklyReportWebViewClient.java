/*
 * WebViewClient for the weekly report page. It keeps every link in the same WebView and resubmits
 * forms without asking. It shows the report's progress from page start and hides it at page
 * finish.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvitor.ibody.ui.activity.message.SportWeeklyReport;

public final class WeeklyReportWebViewClient extends WebViewClient {
	final SportWeeklyReport report;
	
	private WeeklyReportWebViewClient(SportWeeklyReport report) {
		this.report = report;
	}

	/**
	 * The byte argument is ignored. This public constructor only forwards to the private one.
	 */
	public WeeklyReportWebViewClient(SportWeeklyReport report, byte dummy) {
		this(report);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation inside this WebView instead of
        // handing links to another app.
        view.loadUrl(url);
        return true;
	}
	
    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Sending resend reposts the form data. The default WebViewClient sends dontResend
        // instead.
        resend.sendToTarget();
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
    	super.onPageFinished(view, url);
        this.report.dismissProgress();
    }
    
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.report.showProgress();
    }
}

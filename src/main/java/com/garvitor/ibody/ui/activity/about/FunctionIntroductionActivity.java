/*
 * Shows the feature introduction page in a WebView. onCreate sets up the title bar and then posts
 * a LoadWebViewRunnable with a 100 ms delay. Until initWebView runs, webView and url stay null.
 * initWebView fills them in, builds the page address from the app's version name and loads it.
 * While the page can go back, the back key steps back through the WebView's history instead of
 * closing the screen.
 */
package com.garvitor.ibody.ui.activity.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.FunctionIntroBackListener;
import unnamed.FunctionWebViewClient;
import unnamed.LoadWebViewRunnable;

public class FunctionIntroductionActivity extends SportsBaseActivity {

    private WebView webView;
    private String url;
    private static final String logTag = FunctionIntroductionActivity.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_function_introduction);
        initViews();
        // The delay makes the WebView setup run after onCreate returns, so every use of webView
        // before that point must allow for null.
        new Handler().postDelayed(new LoadWebViewRunnable(this), 100);
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.layout_title_textview);
        title.setText(R.string.about_function_introduction);
        ImageButton backBtn = (ImageButton) findViewById(R.id.layout_title_btn_back);
        backBtn.setOnClickListener(new FunctionIntroBackListener(this));
    }

    public static WebView getWebView(FunctionIntroductionActivity activity) {
        return activity.webView;
    }

    public static String getUrl(FunctionIntroductionActivity activity) {
        return activity.url;
    }

    public static void initWebView(FunctionIntroductionActivity activity) {
        activity.webView = (WebView) activity.findViewById(R.id.webview);
        // The version name from getVersionName goes into the query. If the lookup failed, the
        // parameter is sent with an empty value.
        activity.url = "http://app.example/m/m-features.html?v="
                + activity.getVersionName() + "&s=a";
        // JavaScript is switched on before loadUrl so the page's scripts can run from the first
        // load.
        activity.webView.getSettings().setJavaScriptEnabled(true);
        activity.webView.getSettings().setAppCacheEnabled(true);
        activity.webView.requestFocus();
        // The client is attached before loadUrl so that it also sees the first page load.
        activity.webView.setWebViewClient(new FunctionWebViewClient(activity));
        activity.webView.loadUrl(activity.url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the WebView is only created after a short delay
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the installed package's versionName, or the empty string it started with if the
     * package lookup throws.
     */
    private String getVersionName() {
        String ret = "";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            ret = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            String tag = logTag;
            String message = "获取版本信息error, " + Log.getStackTraceString(e);
        }
        return ret;
    }

}

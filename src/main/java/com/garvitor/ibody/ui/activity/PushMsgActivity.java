/*
 * Shows a pushed message's web page: the URL comes from the PUSH_MSG_URL extra, the title bar gets
 * a back button, and the page is loaded in a WebView with JavaScript and the app cache turned on,
 * using PushWebViewClient.
 */
package com.garvitor.ibody.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.widget.title.CustomTitleView;

import unnamed.BasePushHandler;
import unnamed.PushBackListener;
import unnamed.PushWebViewClient;

public class PushMsgActivity extends SportsBaseActivity {
    private String url;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_push_msg);

        Intent intent = getIntent();
        // Without an intent, neither the title bar nor the WebView is set up.
        if (intent != null) {
            url = intent.getStringExtra("PUSH_MSG_URL");
            String title = getString(R.string.msg_content);

            CustomTitleView customTitleView = (CustomTitleView) findViewById(R.id.layout_common_title);
            customTitleView.setTitle(title);
            customTitleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
            customTitleView.setLeftButtonListener(new PushBackListener(this));

            webView = (WebView) findViewById(R.id.webview_push_msg);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.requestFocus();
            webView.setWebViewClient(new PushWebViewClient(this, (byte) 0));
            webView.loadUrl(url);
        }

        // Runs whether or not the intent was null, after the page load has begun.
        BasePushHandler.markMsgRead(getIntent());
    }
}

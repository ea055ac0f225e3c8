/*
 * Builds the about screen. onCreate inflates the layout, and initViews makes this activity the
 * single click listener for every button, so onClick dispatches by view id. Each navigation button
 * opens another about screen with an explicit intent, and the back button finishes. The update
 * button runs an update check only when the network is available. In a custom edition, as reported
 * by AppSettings, the recommend and introduction entries are hidden together with their divider
 * views.
 */
package com.garvitor.ibody.ui.activity.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.AppSettings;
import unnamed.ToastUtil;
import unnamed.UpdateChecker;

public class AboutActivity extends SportsBaseActivity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about);
        // initViews must run after setContentView, because each findViewById in it looks up views
        // in the layout just set.
        initViews();
    }

    private void initViews() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.layout_title_btn_back);
        backBtn.setOnClickListener(this);
        TextView aboutTxt = (TextView) findViewById(R.id.layout_title_textview);
        aboutTxt.setText(R.string.about);
        Button checkUpdataBtn = (Button) findViewById(R.id.btn_check_update);
        checkUpdataBtn.setOnClickListener(this);
        Button introductionBtn = (Button) findViewById(R.id.btn_function_introduction);
        introductionBtn.setOnClickListener(this);
        Button recommendBtn = (Button) findViewById(R.id.btn_recommend);
        recommendBtn.setOnClickListener(this);
        View lineView = findViewById(R.id.line_view);
        View lineNode = findViewById(R.id.line_function);
        // Each of the four views is set in both branches, so the layout's default visibility never
        // decides what is shown.
        if (AppSettings.isCustomEdition()) {
            // 定制版本隐藏推荐和功能介绍入口
            lineView.setVisibility(View.GONE);
            recommendBtn.setVisibility(View.GONE);
            lineNode.setVisibility(View.GONE);
            introductionBtn.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
            recommendBtn.setVisibility(View.VISIBLE);
            lineNode.setVisibility(View.VISIBLE);
            introductionBtn.setVisibility(View.VISIBLE);
        }
        Button suggestBtn = (Button) findViewById(R.id.btn_suggestion);
        suggestBtn.setOnClickListener(this);
        Button acknowledgementBtn = (Button) findViewById(R.id.btn_acknowledgement);
        acknowledgementBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent serves every case. Only the navigation cases give it a target class; the
        // update and back cases leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.btn_check_update:
            // No UpdateChecker is created unless isNetworkAvailable() holds. Otherwise only the
            // network error toast appears. A new checker is built on every click.
            if (isNetworkAvailable()) {
                UpdateChecker checker = new UpdateChecker(AboutActivity.this);
                checker.check(false);
            } else {
                ToastUtil.showToast(this, R.string.error_network);
            }
            break;
        case R.id.btn_function_introduction:
            intent.setClass(AboutActivity.this,
                    FunctionIntroductionActivity.class);
            startActivity(intent);
            break;
        case R.id.btn_suggestion:
            intent.setClass(AboutActivity.this, FeedbackActivity.class);
            startActivity(intent);
            break;
        // Back finishes this activity instead of starting anything, which returns to whatever
        // screen opened it.
        case R.id.layout_title_btn_back:
            finish();
            break;
        case R.id.btn_acknowledgement:
            intent.setClass(AboutActivity.this,
                    AcknowledgementsActivity.class);
            startActivity(intent);
            break;
        case R.id.btn_recommend:
            intent.setClass(AboutActivity.this, RecommendActivity.class);
            startActivity(intent);
            break;
        // Ids that initViews does not wire fall through here and do nothing.
        default:
            break;
        }
    }
}

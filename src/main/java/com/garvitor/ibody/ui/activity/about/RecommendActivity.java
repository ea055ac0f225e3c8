/*
 * Offers three ways to recommend the app. Two share buttons pass a platform code to
 * ShareUtils.shareRecommend, and the message button opens the SMS composer. Both routes use the
 * same text from buildRecommendMessage, which fills a string resource with the current user's
 * nickname and a download address.
 */
package com.garvitor.ibody.ui.activity.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.ShareUtils;

public class RecommendActivity extends SportsBaseActivity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recommend);
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.layout_title_textview);
        title.setText(R.string.about_recommend);
        ImageButton backBtn = (ImageButton) findViewById(R.id.layout_title_btn_back);
        backBtn.setOnClickListener(this);
        ImageButton recommendWeixinBtn = (ImageButton) findViewById(R.id.btn_recommend_weixin);
        recommendWeixinBtn.setOnClickListener(this);
        ImageButton recommendSinaBtn = (ImageButton) findViewById(R.id.btn_recommend_sina);
        recommendSinaBtn.setOnClickListener(this);
        ImageButton recommendMessageBtn = (ImageButton) findViewById(R.id.btn_recommend_message);
        recommendMessageBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_title_btn_back:
            finish();
            break;
        case R.id.btn_recommend_weixin:
            // The platform codes 0 and 2 are passed unchanged to ShareUtils, which decides what
            // they mean.
            shareToPlatform(0);
            break;
        case R.id.btn_recommend_sina:
            shareToPlatform(2);
            break;
        case R.id.btn_recommend_message:
            // smsto: with no number opens the messaging app with the recipient blank; the text
            // goes in the sms_body extra.
            Uri smsToUri = Uri.parse("smsto:");
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            String msg = buildRecommendMessage();
            mIntent.putExtra("sms_body", msg);
            startActivity(mIntent);
            break;
        default:
            break;
        }

    }

    private void shareToPlatform(int platform) {
        // This address duplicates the one in buildRecommendMessage. Changing one without the other
        // would make the shared link differ from the link inside the message text.
        String url = "http://www.app.example/app-download";
        ShareUtils.shareRecommend(this, platform, buildRecommendMessage(),
                url);
    }

    private String buildRecommendMessage() {
        String url = "http://www.app.example/app-download";
        User curUser = SportApplication.getCurrentUser();
        String name = "";
        // When getCurrentUser returns null, the nickname slot in the message is filled with an
        // empty string rather than null.
        if (curUser != null) {
            name = curUser.getNickName();
        }
        return getString(R.string.recommend_friends_msg, name, url);
    }

}

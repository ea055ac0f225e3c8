/*
 * Lets the user write feedback. initViews restores an unsent draft from SharedPrefs, and the draft
 * is saved again when the screen is left by either back path while the sent flag is still false.
 * Sending runs a SendFeedbackRunnable in the background. That class and FeedbackHandler reach this
 * activity's private state through the static helpers getContentEdit, markSent and
 * fetchClientInfo. A third button opens the phone dialer with a fixed service number.
 */
package com.garvitor.ibody.ui.activity.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.FeedbackHandler;
import unnamed.SendFeedbackRunnable;
import unnamed.SharedPrefs;

public class FeedbackActivity extends SportsBaseActivity implements
        View.OnClickListener {

    private EditText contentEdit;
    private static final String logTag = FeedbackActivity.class
            .getSimpleName();
    /**
     * Computed once, when the class is initialised, from the user id current at that moment. Every
     * draft read and write in this class uses this key.
     */
    public static final String feedbackTextKey = SportApplication
            .getCurrentUserId() + "_FEEDBACK_TEXT";
    /**
     * False until markSent is called. Once true, leaving the screen no longer overwrites the
     * stored draft.
     */
    private boolean sent;
    public Handler handler = new FeedbackHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feedback);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key and the title back button follow the same draft rule, so both
        // exits keep unsent text.
        if (!sent) {
            saveDraft();
        }
        super.onBackPressed();
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.layout_title_textview);
        titleText.setText(R.string.about_suggestion);
        ImageButton backBtn = (ImageButton) findViewById(R.id.layout_title_btn_back);
        backBtn.setOnClickListener(this);
        Button sendBtn = (Button) findViewById(R.id.btn_send);
        sendBtn.setOnClickListener(this);
        Button servicePhoneBtn = (Button) findViewById(R.id.btn_customer_services_phone);
        servicePhoneBtn.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.edtxt_content);
        String feedbackText = SharedPrefs.getInstance().getString(feedbackTextKey);
        // The stored draft is put back into the field unchanged each time this screen is created.
        contentEdit.setText(feedbackText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_title_btn_back:
            if (!sent) {
                saveDraft();
            }
            finish();
            break;
        case R.id.btn_send:
            runInBackground(new SendFeedbackRunnable(this));
            break;
        case R.id.btn_customer_services_phone:
            Uri uri = Uri.parse("tel:400-555-0100");
            // ACTION_DIAL only fills in the dialer, and the user still has to start the call.
            Intent it = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(it);
            break;
        default:
            break;
        }
    }

    private void saveDraft() {
        SharedPrefs.getInstance().putString(feedbackTextKey,
                contentEdit.getText().toString());
    }

    /**
     * Static so that code outside this activity can reset the saved draft. It writes an empty
     * string under the same key that initViews reads.
     */
    public static void clearDraft() {
        SharedPrefs.getInstance().putString(feedbackTextKey, "");
    }

    public static EditText getContentEdit(FeedbackActivity activity) {
        return activity.contentEdit;
    }

    public static void markSent(FeedbackActivity activity) {
        activity.sent = true;
    }

    public static String fetchClientInfo(FeedbackActivity activity) {
        return activity.buildClientInfo();
    }

    /**
     * Joins device and app details into one comma-separated line, for example
     * Brand:<brand>,Model:<model>,SystemVersion:<release>,VersionName:<name>,VersionCode:<code>.
     * If the package lookup throws, the method returns the empty string it started with.
     */
    private String buildClientInfo() {
        String ret = "";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            StringBuffer sb = new StringBuffer();
            sb.append("Brand:" + Build.BRAND).append(",");
            sb.append("Model:" + Build.MODEL).append(",");
            sb.append("SystemVersion:" + Build.VERSION.RELEASE)
                    .append(",");
            sb.append("VersionName:" + versionName).append(",");
            sb.append("VersionCode:" + versionCode);
            ret = sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            String tag = logTag;
            String message = "getClientInfo异常,  " + Log.getStackTraceString(e);
        }
        return ret;
    }
}

/*
 * Screen where the user enters an SMS verification code for the phone number passed as an intent
 * extra. The handler is private; outside classes reach it through the static getHandler, and
 * showMessage posts text to it as message code 2. Once a code is verified, onCodeVerified hides
 * the progress dialog and starts a background task chosen by the intent type and login state.
 * showDefaultPasswordDialog shows a dialog that cannot be cancelled, offering to change the
 * default password now or not.
 */
package com.garvitor.ibody.ui.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.ConfirmDialog;
import unnamed.VerificationCodeAccountListener;
import unnamed.VerificationCodeCheckTask;
import unnamed.VerificationCodeCloseListener;
import unnamed.VerificationCodeHandler;
import unnamed.VerificationCodeLoginTask;
import unnamed.VerificationCodeOldPasswordListener;
import unnamed.VerificationCodeRetryListener;
import unnamed.VerificationCodeResendListener;
import unnamed.VerificationCodeSendListener;

public class VerificationCodeActivity extends SportsBaseActivity
{
    ImageButton backButton;
    TextView    titleView;
    Button      titleConfirmButton, confirmButton, retryButton;
    public TextView accountView;
    public EditText codeEdit;
    /**
     * Created with the activity; it is private, so other classes get it through getHandler.
     */
    private Handler handler    = new VerificationCodeHandler(this);

    /**
     * Static accessor giving listener and task classes the private handler.
     */
    public static Handler getHandler(VerificationCodeActivity verificationcodeactivity)
    {
        return verificationcodeactivity.handler;
    }

    /**
     * Called once a registration by SMS code has succeeded, before the main screen opens: the
     * new user's reminders are set and a message sync is requested, as after a login.
     */
    public static void onRegisterSuccess()
    {
        SportsBaseActivity.resetAlarms();
    }

    /**
     * Register intents always start the login task. Settings-account intents start the check task
     * when logged in and the login task when not. Any other intent type only hides the progress
     * dialog.
     */
    public static void onCodeVerified(VerificationCodeActivity verificationcodeactivity)
    {
        verificationcodeactivity.showProgressDialog(false);
        String type = verificationcodeactivity.getIntent().getType();
        if("INTENT_TYPE_REGISTER".equals(type))
        {
            verificationcodeactivity.runInBackground(new VerificationCodeLoginTask(verificationcodeactivity));
        }
        else if("INTENT_TYPE_SETTINGS_ACCOUNT".equals(type))
        {
            if(SportApplication.isLoggedIn())
            {
                verificationcodeactivity.runInBackground(new VerificationCodeCheckTask(verificationcodeactivity));
            }
            else
            {
                verificationcodeactivity.runInBackground(new VerificationCodeLoginTask(verificationcodeactivity));
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verification_code);
        //标题栏
        backButton = (ImageButton)findViewById(R.id.layout_title_btn_back);
        backButton.setOnClickListener(new VerificationCodeCloseListener(this));
        titleView = (TextView)findViewById(R.id.layout_title_textview);
        titleView.setText(R.string.verification_code_input);
        titleConfirmButton = (Button)findViewById(R.id.layout_title_btn_right);
        titleConfirmButton.setText(R.string.confirm);
        titleConfirmButton.setOnClickListener(new VerificationCodeResendListener(this));
        
        //内容区域
        accountView = (TextView)findViewById(R.id.layout_verification_code_account);
        //手机号码
        String account = getIntent().getStringExtra("INTENT_EXTRA_ACCOUNT");
        // The account extra is shown as given; its value is not checked here.
        accountView.setText(account);
        codeEdit = (EditText)findViewById(R.id.layout_verification_code_edittext);
        confirmButton = (Button)findViewById(R.id.layout_verification_code_button_confirm);
        confirmButton.setOnClickListener(new VerificationCodeRetryListener(this));
        retryButton = (Button)findViewById(R.id.layout_verification_code_button_retry);
        retryButton.setOnClickListener(new VerificationCodeSendListener(this));
        
    }
    
    /**
     * Posts the text as message code 2 with the text as obj, leaving the display to the handler.
     */
    public final void showMessage(CharSequence charsequence)
    {
        Message message = new Message();
        message.what = 2;
        message.obj = charsequence;
        handler.sendMessage(message);
    }

    /**
     * The message is the default-password string resource followed by a newline and a fixed
     * default password. The dialog cannot be cancelled, so the user has to choose modify or
     * not-modify, and each choice's listener receives the dialog.
     */
    public static void showDefaultPasswordDialog(VerificationCodeActivity verificationcodeactivity)
    {
        ConfirmDialog confirmdialog = new ConfirmDialog(verificationcodeactivity);
        String s = (new StringBuilder(String.valueOf(verificationcodeactivity.getString(R.string.verification_phone_default_password)))).append("\n123456").toString();
        confirmdialog.setTitle(R.string.dialog_alert_title);
        confirmdialog.setMessage(s);
        confirmdialog.setCancelable(false);
        confirmdialog.setPositiveButton(R.string.verification_phone_btn_modify_password, new VerificationCodeOldPasswordListener(verificationcodeactivity, confirmdialog));
        confirmdialog.setNegativeButton(R.string.verification_phone_btn_modify_password_not, new VerificationCodeAccountListener(verificationcodeactivity, confirmdialog));
        confirmdialog.show();
    }
}

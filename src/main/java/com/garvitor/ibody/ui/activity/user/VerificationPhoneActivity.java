/*
 * Phone-number entry screen used for registration and for changing the bound phone. It prefills
 * the current mobile number for logged-in users unless the intent type marks a phone change. The
 * next button's listener reads the public phoneEdit. Results come back through showPhoneDialog,
 * whose code argument selects the message and the positive-button listener. showMessage routes
 * text to the handler as message code 1.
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
import unnamed.VerificationPhoneCancelDialogListener;
import unnamed.VerificationPhoneCloseListener;
import unnamed.VerificationPhoneDismissDialogListener;
import unnamed.VerificationPhoneHandler;
import unnamed.VerificationPhoneNextListener;
import unnamed.VerificationPhoneResendDialogListener;
import unnamed.VerificationPhoneRetryDialogListener;
import unnamed.VerificationPhoneSendCodeDialogListener;
import unnamed.VerificationPhoneSkipDialogListener;

public class VerificationPhoneActivity extends SportsBaseActivity
{
    ImageButton backButton;
    TextView    titleView;
    Button      nextButton;
    public EditText phoneEdit;
    /**
     * Public and assigned in the constructor, so it exists before onCreate and can be used by
     * outside listener classes.
     */
    public Handler handler;

    public VerificationPhoneActivity()
    {
        handler = new VerificationPhoneHandler(this);
    }
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verification_phone);
        //标题栏
        backButton = (ImageButton)findViewById(R.id.layout_title_btn_back);
        backButton.setOnClickListener(new VerificationPhoneCloseListener(this));
        titleView = (TextView)findViewById(R.id.layout_title_textview);
        titleView.setText(R.string.register_verify_btn_phone_now);
        
        //手机号码
        phoneEdit = (EditText)findViewById(R.id.layout_verification_phone_edittext);
        // Prefilled only when logged in and not changing the phone, so a change starts from an
        // empty field. This path needs getCurrentUser to be non-null once isLoggedIn is true.
        if(SportApplication.isLoggedIn() &&
                !"INTENT_TYPE_SETTINGS_ACCOUNT_CHANGEPHONE".equals(getIntent().getType()))
        {
        	//自动填入当前绑定的手机号码
            String mobile = SportApplication.getCurrentUser().getMobile();
            phoneEdit.setText(mobile);
        }
        
        //下一步
        nextButton = (Button)findViewById(R.id.layout_verification_phone_button);
        nextButton.setOnClickListener(new VerificationPhoneNextListener(this));
    }
    
    /**
     * The title is the phone label, a space, then macKey. Codes 2, 4 and 6 share the registered
     * message but each has its own continue listener, codes 3 and 7 share the unregistered
     * message, and code 5 uses the same-phone message. Any other code returns before show, so no
     * dialog appears.
     */
    public static void showPhoneDialog(VerificationPhoneActivity verificationphoneactivity, int i, String macKey)
    {
        ConfirmDialog confirmdialog = new ConfirmDialog(verificationphoneactivity);
        confirmdialog.setTitle((new StringBuilder(String.valueOf(verificationphoneactivity.getString(R.string.phone)))).append(" ").append(macKey).toString());
        switch(i)
        {
        case 2:
            confirmdialog.setMessage(R.string.verification_phone_registered);
            confirmdialog.setPositiveButton(R.string.verification_phone_verify_continue, new VerificationPhoneSendCodeDialogListener(verificationphoneactivity, confirmdialog));
            break;
        case 3:
            confirmdialog.setMessage(R.string.verification_phone_unregistered);
            confirmdialog.setPositiveButton(R.string.confirm, new VerificationPhoneResendDialogListener(verificationphoneactivity, confirmdialog));
            break;
        case 4:
            confirmdialog.setMessage(R.string.verification_phone_registered);
            confirmdialog.setPositiveButton(R.string.verification_phone_verify_continue, new VerificationPhoneRetryDialogListener(verificationphoneactivity, confirmdialog));
            break;
        case 5:
            confirmdialog.setMessage(R.string.verification_phone_same);
            confirmdialog.setPositiveButton(R.string.verification_phone_verify_continue, new VerificationPhoneSkipDialogListener(verificationphoneactivity, confirmdialog));
            break;
        case 6:
            confirmdialog.setMessage(R.string.verification_phone_registered);
            confirmdialog.setPositiveButton(R.string.verification_phone_verify_continue, new VerificationPhoneCancelDialogListener(verificationphoneactivity, confirmdialog));
            break;
        case 7:
            confirmdialog.setMessage(R.string.verification_phone_unregistered);
            confirmdialog.setPositiveButton(R.string.confirm, new VerificationPhoneDismissDialogListener(verificationphoneactivity, confirmdialog));
            break;
        default:
            return;
        }
        confirmdialog.show();
    }
    
    public void finish()
    {
        super.finish();
    }

    /**
     * Posts the text as message code 1 with the text as obj for the handler to display.
     */
    public final void showMessage(CharSequence charsequence)
    {
        Message message = new Message();
        message.what = 1;
        message.obj = charsequence;
        handler.sendMessage(message);
    }
}

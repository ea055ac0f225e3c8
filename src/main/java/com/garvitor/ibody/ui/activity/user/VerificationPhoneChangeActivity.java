/*
 * Shows the phone number bound to the current user, with a button whose listener goes on to change
 * it. It reads getCurrentUser directly in onCreate, so it needs a current user to exist when the
 * screen opens.
 */
package com.garvitor.ibody.ui.activity.user;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.VerificationPhoneChangeCloseListener;
import unnamed.VerificationPhoneChangeNextListener;

public class VerificationPhoneChangeActivity extends SportsBaseActivity
{
    ImageButton backButton;
    TextView    titleView, phoneView;
    Button      changeButton;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verification_phone_change);
        //标题栏
        backButton = (ImageButton)findViewById(R.id.layout_title_btn_back);
        backButton.setOnClickListener(new VerificationPhoneChangeCloseListener(this));
        titleView = (TextView)findViewById(R.id.layout_title_textview);
        titleView.setText(R.string.phone);
        
        //绑定手机号码
        phoneView = (TextView)findViewById(R.id.dialog_text);
        // A null current user would throw here; the layout view with id dialog_text holds the
        // number.
        phoneView.setText(SportApplication.getCurrentUser().getMobile());
        changeButton = (Button)findViewById(R.id.layout_verification_phone_change_button);
        changeButton.setOnClickListener(new VerificationPhoneChangeNextListener(this));
        
    }
}

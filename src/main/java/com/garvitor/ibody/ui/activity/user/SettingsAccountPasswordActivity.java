/*
 * Shows a change-password form with old, new and confirm fields; the old field is prefilled from
 * an intent extra when one is passed. The save button's listener and the handler read the public
 * edit fields. Text to display is routed through showMessage, which posts it to the handler as a
 * message with what set to 1 instead of touching views directly.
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
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.DataUtils;
import unnamed.SettingsAccountPasswordCloseListener;
import unnamed.SettingsAccountPasswordHandler;
import unnamed.SettingsAccountPasswordSaveListener;

public class SettingsAccountPasswordActivity extends SportsBaseActivity
{
    ImageButton     backButton;
    TextView        titleView;
    /**
     * Public so the save listener and the handler, which are separate classes, can read and change
     * the entered passwords.
     */
    public EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    Button          saveButton;
    /**
     * Public and created with the activity; both showMessage and outside listeners post to it.
     */
    public Handler  handler = new SettingsAccountPasswordHandler(this);

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings_account_password);
        //标题栏
        backButton = (ImageButton)findViewById(R.id.layout_title_btn_back);
        backButton.setOnClickListener(new SettingsAccountPasswordCloseListener(this));
        titleView = (TextView)findViewById(R.id.layout_title_textview);
        titleView.setText(R.string.settings_account_modify_password);
        oldPasswordEdit = (EditText)findViewById(R.id.layout_settings_account_password_old);
        
        //密码
        String oldPassword = getIntent().getStringExtra("INTENT_EXTRA_OLD_PASSWORD");
        // An absent (null) or empty extra leaves the old-password field as the layout defines it,
        // so the user has to type it.
        if(!DataUtils.isEmpty(oldPassword))
        {
            oldPasswordEdit.setText(oldPassword);
        }
        newPasswordEdit = (EditText)findViewById(R.id.layout_settings_account_password_new);
        confirmPasswordEdit = (EditText)findViewById(R.id.layout_settings_account_password_confirm);
        
        //底部按钮
        saveButton = (Button)findViewById(R.id.layout_settings_account_password_button);
        saveButton.setOnClickListener(new SettingsAccountPasswordSaveListener(this));
        
    }
    
    /**
     * Callers pass the text to show. It goes to the handler as message code 1 with the text as
     * obj, so the handler does the display work.
     */
    public final void showMessage(CharSequence charsequence)
    {
        Message message = new Message();
        message.what = 1;
        message.obj = charsequence;
        handler.sendMessage(message);
    }
}

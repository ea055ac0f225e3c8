/*
 * Builds the account settings screen: a title bar, a list of buttons, an optional account list,
 * and a bottom button that either logs out or registers. The AccountSettingsHandler is registered
 * with MessageCenter on channel 5 in onCreate and unregistered in onDestroy. While the activity
 * exists, everything sent on that channel reaches the handler, including the message onStart
 * posts. The bottom button's label and listener are chosen again in onStart rather than in
 * onCreate, so they follow the current login state each time the screen becomes visible. Listener
 * and handler classes call back into the public dialog methods and the exit hooks.
 */
package com.garvitor.ibody.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.LoginActivity;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.AccountManager;
import unnamed.AccountBackClickListener;
import unnamed.AccountLogoutClickListener;
import unnamed.AccountRegisterClickListener;
import unnamed.AccountRegisterConfirmClickListener;
import unnamed.AccountSettingsHandler;
import unnamed.AppSettings;
import unnamed.ConfirmDialog;
import unnamed.MessageCenter;
import unnamed.SettingsAccountListAdapter;
import unnamed.SettingsAccountPhoneListener;
import unnamed.SettingsButtonAdapter;
import unnamed.UserSyncManager;

public class SettingsAccountActivity extends SportsBaseActivity
{
    ImageButton     backButton;
    TextView        titleView;
    ListView        firstListView, secondListView;
    Button          logoutButton;
    public SettingsAccountListAdapter accountListAdapter;
    /**
     * Created along with the activity and given a reference to it; this is the instance that is
     * registered and unregistered on channel 5.
     */
    private Handler handler = new AccountSettingsHandler(this);

    /**
     * Static entry point so code that holds only the activity reference can start the base class's
     * exit confirmation.
     */
    public static void triggerExit(SettingsAccountActivity settingsaccountactivity)
    {
        settingsaccountactivity.confirmExit();
    }
    
    /**
     * Exit hook overridden from the base activity: it sends a MessageCenter message, logs out,
     * opens the login screen, then finishes this activity so it is removed from the back stack.
     */
    @Override
    public final void onExit()
    {
        MessageCenter.send(0, 2);
        AccountManager.getInstance().logout();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings_account);
        // Registration must happen before onStart sends on channel 5, otherwise the handler would
        // miss that first message.
        MessageCenter.register(5, handler);
        //标题栏
        backButton = (ImageButton)findViewById(R.id.layout_title_btn_back);
        backButton.setOnClickListener(new AccountBackClickListener(this));
        titleView = (TextView)findViewById(R.id.layout_title_textview);
        titleView.setText(R.string.settings_account);
        
        //第一组
        firstListView = (ListView)findViewById(R.id.layout_settings_account_listview1);
        // The adapter gets the activity as its context; this first list is shown whatever the
        // account-list setting is.
        firstListView.setAdapter(new SettingsButtonAdapter(this));
        
        //第二组
        secondListView = (ListView)findViewById(R.id.layout_settings_account_listview2);
        accountListAdapter = new SettingsAccountListAdapter(this);
        secondListView.setAdapter(accountListAdapter);
        
        View list21 = findViewById(R.id.line_list2_1);
        View list22 = findViewById(R.id.line_list2_2);
        // The two divider views are hidden and shown together with the second list, so no stray
        // separator lines remain when the account list is hidden.
        if(AppSettings.isAccountListHidden())
        {
            secondListView.setVisibility(View.GONE);
            list21.setVisibility(View.GONE);
            list22.setVisibility(View.GONE);
        } else
        {
            secondListView.setVisibility(View.VISIBLE);
            list21.setVisibility(View.VISIBLE);
            list22.setVisibility(View.VISIBLE);
        }
        
        //底部按钮
        logoutButton = (Button)findViewById(R.id.layout_settings_account_logout);
        
    }

    protected void onStart()
    {
        super.onStart();
        // Decided on every start, so returning to this screen after logging in or out swaps the
        // button between logout and register.
        if(SportApplication.isLoggedIn())
        {
            logoutButton.setText(R.string.logout);
            logoutButton.setOnClickListener(new AccountLogoutClickListener(this));
        } else
        {
            logoutButton.setText(R.string.register_q);
            logoutButton.setOnClickListener(new AccountRegisterClickListener(this));
        }
        // Posted to the channel this activity's handler listens on, so the handler receives a
        // message every time the screen starts.
        MessageCenter.send(5, 0);
        //获取最新userinfo
        UserSyncManager.getInstance().requestUserInfo();
    }
    
    protected void onDestroy()
    {
        super.onDestroy();
        // Without this call MessageCenter would keep a reference to the handler, and through it to
        // the destroyed activity, and would go on delivering to it.
        MessageCenter.unregister(5, handler);
    }

    /**
     * Asks the user to confirm registering; only the positive button gets an action listener, and
     * that listener receives the dialog as well as the activity.
     */
    public final void showRegisterDialog()
    {
        ConfirmDialog confirmdialog = new ConfirmDialog(this);
        confirmdialog.setTitle(R.string.dialog_alert_title);
        confirmdialog.setMessage(R.string.register_q2);
        confirmdialog.setPositiveButton(R.string.confirm, new AccountRegisterConfirmClickListener(this, confirmdialog));
        confirmdialog.setNegativeButton(R.string.cancel, null);
        confirmdialog.show();
    }
    
    /**
     * Same dialog shape as the register prompt, but the positive button leads on to phone
     * verification through SettingsAccountPhoneListener.
     */
    public final void showUnbindDialog()
    {
        ConfirmDialog confirmdialog = new ConfirmDialog(this);
        confirmdialog.setTitle(R.string.dialog_alert_title);
        confirmdialog.setMessage(R.string.settings_account_modify_password_unbind);
        confirmdialog.setPositiveButton(R.string.verification_phone_verify, new SettingsAccountPhoneListener(this, confirmdialog));
        confirmdialog.setNegativeButton(R.string.cancel, null);
        confirmdialog.show();
    }
}

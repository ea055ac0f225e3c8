/*
 * Top-level settings screen with a title bar, a list driven by SettingsListAdapter and an exit
 * button. Each time the screen starts, the list is redrawn and a fresh user-info request is sent,
 * so data changed on sub-screens shows up when returning here. onExit sends a MessageCenter
 * message and then closes the screen.
 */
package com.garvitor.ibody.ui.activity.user;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.MessageCenter;
import unnamed.SettingsCloseListener;
import unnamed.SettingsListAdapter;
import unnamed.SettingsSaveListener;
import unnamed.UserSyncManager;

public class SettingsActivity extends SportsBaseActivity
{
    ImageButton backButton;
    TextView    titleView;
    ListView    listView;
    SettingsListAdapter adapter;
    Button      exitButton;
    
    /**
     * Static entry point letting listener classes start the base class's exit confirmation on this
     * activity.
     */
    public static void triggerExit(SettingsActivity settingsactivity)
    {
        settingsactivity.confirmExit();
    }
    
    @Override
    public final void onExit()
    {
        // The message is sent before finish, so receivers are told while this screen is still
        // open.
        MessageCenter.send(0, 13);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings);
        //标题栏
        backButton = (ImageButton)findViewById(R.id.layout_title_btn_back);
        backButton.setOnClickListener(new SettingsCloseListener(this));
        titleView = (TextView)findViewById(R.id.layout_title_textview);
        titleView.setText(R.string.settings);
        
        //列表区域
        listView = (ListView)findViewById(R.id.layout_settings_listview);
        adapter = new SettingsListAdapter(this);
        listView.setAdapter(adapter);
        
        //底部按钮
        exitButton = (Button)findViewById(R.id.layout_settings_exit);
        exitButton.setOnClickListener(new SettingsSaveListener(this));
    }
    
    protected void onStart()
    {
        super.onStart();
        // Rebinds every row on each start, using whatever values the adapter reads at that moment.
        adapter.notifyDataSetChanged();
        //获取userinfo
        UserSyncManager.getInstance().requestUserInfo();
    }
}

/*
 * Shows a list of users for the user id passed in the "userid" extra, and opens
 * GroupMemberHomePageActivity for a tapped row. The list starts empty and is bound to a
 * UserPraiseAdapter in onCreate, and each onResume posts message 0 to UserPraisesHandler. The
 * static methods take the activity as an argument and give other classes access to its private
 * state. loadPraises runs UserPraisesRefreshTask via runInBackground, and requestCmdList fetches a
 * UserCmdListResp through AccountManager, stores it, then posts message 1 to the same handler.
 */
package com.garvitor.ibody.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.user.UserLite;
import com.garvitor.ibody.model.user.dto.UserCmdListReq;
import com.garvitor.ibody.model.user.dto.UserCmdListResp;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.BasePushHandler;
import unnamed.UserPraiseAdapter;
import unnamed.UserPraisesBackListener;
import unnamed.UserPraisesHandler;
import unnamed.UserPraisesRefreshTask;

public class UserPraisesActivity extends SportsBaseActivity implements AdapterView.OnItemClickListener{
    
    private ListView listView;
    
    private UserPraiseAdapter adapter;
    
    private CustomTitleView titleView;
    
    private String userId;
    
    private ArrayList<UserLite> users;
    
    private UserCmdListResp cmdListResp;
    
    public static UserPraiseAdapter getAdapter(UserPraisesActivity activity) {
        return activity.adapter;
    }
    
    /**
     * Raw ArrayList: onItemClick reads its elements as UserLite, so callers must store only
     * UserLite items here.
     */
    public static void setUsers(UserPraisesActivity activity, ArrayList users) {
        activity.users = users;
    }
    
    public static ArrayList getUsers(UserPraisesActivity activity) {
        return activity.users;
    }
    
    public static UserCmdListResp getCmdListResp(UserPraisesActivity activity) {
        return activity.cmdListResp;
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layout_user_praises);
        
        userId = getIntent().getStringExtra("userid");
        
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitle(R.string.user_praise);
        titleView.setLeftButtonImage(R.drawable.btn_back_default_blue);
        titleView.setLeftButtonListener(new UserPraisesBackListener(this));
        
        // Gives the adapter a non-null backing list before any data has been loaded.
        if(users == null){
            users = new ArrayList<UserLite>();
        }
        
        listView = (ListView) findViewById(R.id.list_praises);
        listView.setOnItemClickListener(this);
        adapter = new UserPraiseAdapter(this, users);
        
        listView.setAdapter(adapter);
        BasePushHandler.markMsgRead(getIntent());
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only after onCreate, so the handler is
        // signalled each time the screen is shown.
        handler.sendEmptyMessage(0);
    }
    


    /**
     * Field initialisers run at construction, so the handler exists before onCreate and onResume
     * use it, even though it is declared below them.
     */
    private Handler handler = new UserPraisesHandler(this); 
    
    public static void loadPraises(UserPraisesActivity activity) {
        activity.runInBackground(new UserPraisesRefreshTask(activity));
    }

    public static void requestCmdList(UserPraisesActivity activity) {
        UserCmdListReq req = new UserCmdListReq();
        req.userID = activity.userId;
        AccountManager.getInstance();
        // The request carries the userId read in onCreate, which is null if the launching intent
        // had no "userid" extra. The response is kept in cmdListResp before message 1 is sent, so
        // whatever handles that message can read it through getCmdListResp.
        activity.cmdListResp = AccountManager.getUserCmdList2(req);
        activity.handler.sendEmptyMessage(1);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserLite item = null;
        
        if(users != null){
            // The row position is used directly as a list index, which relies on the adapter
            // presenting users in list order.
            item = users.get(position);
        }
        
        if(item != null){
            // 跳转至个人详情页
            Intent intent = new Intent(this, GroupMemberHomePageActivity.class);
            // Uses the same "userid" key this activity reads, carrying the tapped user's id.
            intent.putExtra("userid", item.userID); 
            startActivity(intent);
        }
    }
}

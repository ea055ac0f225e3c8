/*
 * Lists users to add to the new group: either results of an account search or, when the
 * user_account extra is "user_recommend", recommended challengers. onCreate lays out the shared
 * views and registers messageHandler3 under id 14. When the extra is non-empty, it also sends that
 * handler message 0 carrying the extra. updateUserList puts the given users into a
 * UserListAdapter, creating it once and reusing it, or shows an empty-data message when nothing is
 * left. In recommend mode it first prepends the challengeMembers entries missing from the list.
 */
package com.garvitor.ibody.ui.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.user.UserLite;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.MessageCenter;
import unnamed.GroupAddUserHandler;
import unnamed.GroupAddUserCloseListener;
import unnamed.UserListAdapter;

/**
 * 通过微动用户 邀请挑战者
 * 
 */
public class GroupCreateAddUserActivity extends GroupCreateAbstractActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView userListView;
    private UserListAdapter userAdapter;
    private Handler messageHandler3 = new GroupAddUserHandler(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_group_add_user);
        MessageCenter.register(14, messageHandler3);
        // initViews sets the add-friend title for this class; the lines below replace it with the
        // challenge title in recommend mode.
        super.initViews();
        
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        if ("user_recommend".equals(this.getIntent().getStringExtra("user_account"))) {
            titleView.setTitle(R.string.group_add_challenge_name);
        } else {
            titleView.setTitle(R.string.group_add_friend_name);
        }
        titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
        titleView.setLeftButtonListener(new GroupAddUserCloseListener(this));
        
        // The same extra is both the search text and the recommend marker, so "user_recommend" is
        // also what the handler receives in that mode.
        if (this.getIntent() != null && !TextUtils.isEmpty(this.getIntent().getStringExtra("user_account"))) {
            messageHandler3.sendMessage(messageHandler3.obtainMessage(0, this.getIntent().getStringExtra("user_account")));
        }
    }
    
    
    @SuppressWarnings("unchecked")
	public static void updateUserList(GroupCreateAddUserActivity context, ArrayList<?> userList) {
        // The list view is looked up on first use, so this method needs setContentView to have
        // run.
        if (context.userListView == null) {
            context.userListView = (ListView)context.findViewById(R.id.list_search_user);
        }
        // A null list is treated as empty, so challengers can still be prepended to it.
        if (userList == null) {
            userList = new ArrayList<UserLite>();
        }

        
        if ("user_recommend".equals(context.getIntent().getStringExtra("user_account"))) {
            // Each challenger whose key equals no user's userID is inserted at index 0, so
            // challengers come first in reverse map order: keys a then b, both missing, give a
            // list starting b, a. The caller's list itself is changed.
            for (String userId : GroupCreateAbstractActivity.challengeMembers.keySet()) {
                boolean exist = false;
                for (UserLite user : ((ArrayList<UserLite>)userList)) {
                    if (user.userID.equals(userId)) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    ((ArrayList<UserLite>) userList).add(0, GroupCreateAbstractActivity.challengeMembers.get(userId));
                }
            }
        }
        
        if (userList != null && userList.size() > 0) {
            if (context.userAdapter == null) {
                // The adapter also receives the raw extra value along with the inherited handler.
                context.userAdapter = new UserListAdapter(context, 
                        context.messageHandler,
                        context.getIntent().getStringExtra("user_account"));
                ArrayList<UserLite> users = (ArrayList<UserLite>)userList;
                context.userAdapter.setUsers(users);
                context.userListView.setAdapter(context.userAdapter);
                context.userListView.setOnItemClickListener(context);
            } else {
                ArrayList<UserLite> users = (ArrayList<UserLite>)userList;
                context.userAdapter.setUsers(users);
                context.userAdapter.notifyDataSetChanged();
            }
        } else {
            context.userListView.setVisibility(View.GONE);
            context.findViewById(R.id.layout_empty_data).setVisibility(View.VISIBLE);
            TextView emptyText = (TextView)context.findViewById(R.id.txt_data_empty);
            String errorText = "";
            // The empty text depends on mode: a load-failure message for recommendations, or a
            // no-result message formatted with the searched account.
            if ("user_recommend".equals(context.getIntent().getStringExtra("user_account"))) {
                errorText = context.getString(R.string.group_add_load_challenge_failed); 
            } else {
                errorText = context.getString(R.string.group_search_group_user_tips, 
                        context.getIntent().getStringExtra("user_account"));
            }
            emptyText.setText(errorText);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(14, messageHandler3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    
}

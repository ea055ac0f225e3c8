/*
 * Lets the user type a group name and opens GroupSearchResultActivity with it, above a list backed
 * by a SearchGroupListAdapter. A GroupSearchHandler is registered under MessageCenter code 11
 * until onDestroy, is handed to the list adapter, and gets message 3 half a second after onCreate.
 */
package com.garvitor.ibody.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import unnamed.GroupController;
import unnamed.GroupSearchCloseListener;
import unnamed.GroupSearchHandler;
import unnamed.MessageCenter;
import unnamed.SearchGroupListAdapter;
import unnamed.ToastUtil;

public class GroupSearchActivity extends SportsBaseActivity implements View.OnClickListener {
	
    private CustomTitleView titleView;
    private ListView groupList;
    private EditText searchEdit;
    private GroupController groupManager;
    private SearchGroupListAdapter groupAdapter;
    
    private Handler handler = new GroupSearchHandler(this);
    
    public static EditText getSearchEdit(GroupSearchActivity activity) {
        return activity.searchEdit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_search);      
        
        MessageCenter.register(11, handler);
        
        groupManager = GroupController.getInstance(); 
        
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitle(R.string.group_search_name);       
        titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
        titleView.setLeftButtonListener(new GroupSearchCloseListener(this));
        
        findViewById(R.id.btn_search).setOnClickListener(this);
        
        searchEdit = (EditText) findViewById(R.id.edit_search);
        groupList = (ListView) findViewById(R.id.list_hot_group);
        // The adapter is given the same handler instance that MessageCenter code 11 reaches.
        groupAdapter = new SearchGroupListAdapter(this, handler);
        groupList.setAdapter(groupAdapter);    
        // Message 3 is delayed by 500 ms, so it arrives after onCreate has finished and the
        // adapter is attached.
        handler.sendEmptyMessageDelayed(3, 500);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.unregister(11, handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The keyboard is hidden before any check, so it closes even when the network toast or
			// the empty-name toast follows.
			case R.id.btn_search:
				hideKeyboard();

				if(!isNetworkAvailable()) {
					ToastUtil.showToast(this, R.string.error_network);
					return;
				}

				// Any non-empty name, whitespace-only included, opens the result screen under the
				// group_name extra; an empty field shows a toast instead.
				String searchGroupName = searchEdit.getEditableText().toString();
				if (!TextUtils.isEmpty(searchGroupName)) {
					Intent intent = new Intent(this,GroupSearchResultActivity.class);
					intent.putExtra("group_name", searchGroupName);	
					startActivity(intent);
				} else {
				    ToastUtil.showToast(this, R.string.group_search_name_empty);
				}
				break;
			default:
				break;
		}
	}
}

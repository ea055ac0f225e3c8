/*
 * Shows the user's groups in a pull-to-refresh list, with a clickable header for national rankings
 * and a button that starts group creation. onCreate registers a handler with MessageCenter under
 * id 10. When a user id is set, it also asks the shared GroupController to sync groups, then wires
 * the title bar, list, header and cursor adapter. Every onStart, every new intent and every
 * reloadGroups call asks the controller to load groups and national rankings through the
 * GroupRankingQueryHandler built on the content resolver. onStop closes the adapter's cursor and
 * detaches it, so the next onStart has to load again.
 */
package com.garvitor.ibody.ui.activity.group;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.LoginActivity;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.pulltorefresh.PullToRefreshListView;
import com.garvitor.ibody.widget.title.CustomTitleView;

import unnamed.MessageCenter;
import unnamed.GroupController;
import unnamed.GroupActivityHandler;
import unnamed.GroupAdapterCallback;
import unnamed.TitleBackClickListener;
import unnamed.TitleSearchClickListener;
import unnamed.GroupListRefreshListener;
import unnamed.GroupListScrollListener;
import unnamed.NationalRankingClickListener;
import unnamed.GroupRankingQueryHandler;
import unnamed.GroupListCursorAdapter;
import unnamed.GroupAdapterListener;
import unnamed.ToastUtil;

/**
 * 组数据视图
 *
 */

public class GroupActivity extends SportsBaseActivity implements View.OnClickListener {

    private PullToRefreshListView listView;
    /**
     * Registered under id 10 in onCreate and unregistered in onDestroy, so it only gets messages
     * while the activity exists.
     */
    private Handler messageHandler = new GroupActivityHandler(this);

    private GroupController groupManager;
    /**
     * Passed into every loadGroups and loadNationalRankings call; it is built on this activity's
     * content resolver in onCreate.
     */
    private GroupRankingQueryHandler groupDataObserver;

    private GroupListCursorAdapter listAdapter;
	/**
	 * Held in a final field so onResume reattaches the same callback that onPause detaches.
	 */
	private final GroupAdapterListener adapterCallback = new GroupAdapterCallback(this);
    public CustomTitleView titleView;
    private TextView groupDetailsText;

    /**
     * These static accessors give the separate handler and listener classes access to private
     * fields; each returns null if called before onCreate has assigned its field.
     */
    public static PullToRefreshListView getListView(GroupActivity context) {
        return context.listView;
    }

    public static GroupController getGroupController(GroupActivity context) {
        return context.groupManager;
    }

    public static GroupRankingQueryHandler getQueryHandler(GroupActivity context) {
        return context.groupDataObserver;
    }

    public static GroupListCursorAdapter getListAdapter(GroupActivity context) {
        return context.listAdapter;
    }

    public static TextView getGroupDetailsText(GroupActivity context) {
        return context.groupDetailsText;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_group_main);
		
		// The matching unregister in onDestroy uses the same id and the same handler instance.
		MessageCenter.register(10, messageHandler);
		
		groupManager = GroupController.getInstance();
		// The sync only runs when a current user id is present; a null or empty id skips it.
		if (!TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
		    groupManager.requestSyncGroups();
		}
		
		titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitle(R.string.group_main_name);
        titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
        titleView.setLeftButtonListener(new TitleBackClickListener(this));
        titleView.setRightButtonImage(R.drawable.btn_general_search_selector);
        titleView.setRightButtonListener(new TitleSearchClickListener(this));
		
        // Must exist before onStart, which runs after onCreate and passes it to the controller.
        groupDataObserver = new GroupRankingQueryHandler(this, getContentResolver());
        
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
    	listView.setOnRefreshListener(new GroupListRefreshListener(this));
    	listView.setCallback(new GroupListScrollListener(this));
    	
        ListView actualListView = listView.getRefreshableView();
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent and added as a list header before the adapter is set, which
        // older Android list views require; it holds the group details text and opens national
        // rankings on click.
        View listHeader = inflater.inflate(R.layout.layout_group_main_list_header, null);
        actualListView.addHeaderView(listHeader);
        groupDetailsText = (TextView)listHeader.findViewById(R.id.txt_group_details);
        listHeader.setOnClickListener(new NationalRankingClickListener(this));
        
        listAdapter = new GroupListCursorAdapter(this);
        listAdapter.setOnGroupChangeListener(adapterCallback);
        listView.setAdapter(listAdapter);
		findViewById(R.id.btn_create_group).setOnClickListener(this);
	}
	
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    MessageCenter.unregister(10, messageHandler);
	}


	@Override
	protected void onResume() {
	    super.onResume();
	    // Requested on every resume, not only at creation, so coming back to this screen asks for
	    // them again.
	    groupManager.requestLastSevenRankings();
        // Reattached here because onPause clears it, so adapter change events reach the callback
        // only while the activity is in the foreground.
        listAdapter.setOnGroupChangeListener(adapterCallback);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    listAdapter.setOnGroupChangeListener(null);
	}
	
	@Override
    protected void onStart() {
	    super.onStart();
	    // Loading happens in onStart rather than onCreate so it runs again after onStop has closed
	    // and dropped the cursor.
	    registerDataObservers();
	}

	
	@Override
    protected void onStop() {
        super.onStop();
        // Closing and clearing the cursor releases the query while the activity is not visible;
        // the isClosed check skips a cursor that is already closed.
        Cursor cursor = listAdapter.getCursor();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        listAdapter.changeCursor(null);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent itself is not read and setIntent is not called; a reused instance only
        // reloads groups and rankings.
        registerDataObservers();
    }


    public static void reloadGroups(GroupActivity context) {
	    context.registerDataObservers();
	}
    
    /**
     * Both loads report to the same groupDataObserver instance.
     */
    private void registerDataObservers() {
        groupManager.loadGroups(groupDataObserver);
        groupManager.loadNationalRankings(groupDataObserver);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btn_create_group:
            // Without a current user id, creation is refused with a toast and the login screen
            // opens instead.
            if (TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
                ToastUtil.showToast(this, R.string.error_need_login);
                this.startActivity(new Intent(this, LoginActivity.class));
            } else {
                this.startActivity(new Intent(this, GroupCreateMainActivity.class));
            }
            break;

        default:
            break;
        }
	}
}

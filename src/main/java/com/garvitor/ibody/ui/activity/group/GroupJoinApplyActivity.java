/*
 * Lists the users who have asked to join one group, whose id and name come from the intent.
 * onCreate sets up the title and posts message 1 to a GroupJoinApplyHandler registered under id
 * 17. requestApplyList posts message 2 and asks GroupController for applicants with that same id
 * 17. initListView binds the list stored through setApplyList to a GroupApplyAdapter and then
 * posts message 3.
 */
package com.garvitor.ibody.ui.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.GroupApplyInfo;
import com.garvitor.ibody.model.group.dto.GetGroupApplyUserListReq;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.BasePushHandler;
import unnamed.GroupApplyAdapter;
import unnamed.GroupController;
import unnamed.GroupJoinApplyCloseListener;
import unnamed.GroupJoinApplyHandler;
import unnamed.MessageCenter;

public class GroupJoinApplyActivity extends SportsBaseActivity implements View.OnClickListener {
	private CustomTitleView titleView;
	private ListView listView;
	private String groupId;
	private String groupName;
	private GroupApplyAdapter adapter;
	private ArrayList<GroupApplyInfo> applyList;
	private Handler handler = new GroupJoinApplyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_join_apply);

		MessageCenter.register(17, handler);

		groupId = getIntent().getStringExtra("GROUP_ID");
		groupName = getIntent().getStringExtra("GROUP_NAME");
		titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		titleView.setTitle(R.string.group_join_apply);
		titleView.setLeftButtonImage(R.drawable.btn_back_default_blue);
		titleView.setLeftButtonListener(new GroupJoinApplyCloseListener(this));

		// Posted only after the title is set up, since getTitleView hands that title to the
		// handler.
		handler.sendEmptyMessage(1);

		BasePushHandler.markMsgRead(getIntent());

	}

	/**
	 * Lets GroupJoinApplyHandler reach the title (loading spinner) and store the list it received.
	 */
	public static CustomTitleView getTitleView(GroupJoinApplyActivity activity) {
		return activity.titleView;
	}

	public static void setApplyList(GroupJoinApplyActivity activity, ArrayList<GroupApplyInfo> applyList) {
		activity.applyList = applyList;
	}

	public void initListView() {
		listView = (ListView) findViewById(R.id.list_group_join_apply);
		// When no list has been stored yet, an empty one is used, so the adapter always gets a
		// non-null list.
		if (applyList == null) {
			applyList = new ArrayList<GroupApplyInfo>();
		}
		adapter = new GroupApplyAdapter(this, applyList, groupId, groupName);
		listView.setAdapter(adapter);
		handler.sendEmptyMessage(3);
	}

	public void requestApplyList() {
		handler.sendEmptyMessage(2);
		GetGroupApplyUserListReq request = new GetGroupApplyUserListReq();
		request.groupID = groupId;
		// 17 matches the id the handler is registered under in onCreate.
		GroupController.getInstance().getApplyUsers(request, 17);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate, so the handler is no longer registered for a
		// destroyed activity.
		MessageCenter.unregister(17, handler);
	}

	@Override
	public void onClick(View view) {
		// Only a default case exists, so clicks routed here do nothing. Back goes through
		// GroupJoinApplyCloseListener instead.
		switch (view.getId()) {
		default:
			break;
		}
	}
}

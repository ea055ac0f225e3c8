/*
 * Shows a grid of the groups passed in the "groups_list" extra and opens
 * GroupSearchDetailsActivity for a tapped one. Each tapped MyGroup is converted into the
 * SearchGroup form that screen reads from "group_info".
 */
package com.garvitor.ibody.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.MyGroup;
import com.garvitor.ibody.model.group.SearchGroup;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.GroupListAdapter;
import unnamed.GroupUserGroupsListCloseListener;

public class GroupUserGroupsListActivity extends SportsBaseActivity implements
		AdapterView.OnItemClickListener {
	private GridView gridView;
	private GroupListAdapter adapter;
	private ArrayList<MyGroup> groups;
	private CustomTitleView titleView;
	
	/**
	 * Starts as an empty list so the adapter has data when no extras arrive. onCreate replaces it
	 * whenever extras exist, and the new value is null if that key is absent.
	 */
	public GroupUserGroupsListActivity() {
		this.groups = new ArrayList<MyGroup>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_user_groups_list);

		if (getIntent() != null && getIntent().getExtras() != null) {
			groups = (ArrayList<MyGroup>) getIntent().getExtras().getSerializable(
					"groups_list");
		}

		titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		titleView.setTitle(R.string.group_member_home_group);
		titleView.setLeftButtonImage(R.drawable.btn_back_default_blue);
		titleView.setLeftButtonListener(new GroupUserGroupsListCloseListener(this));

		adapter = new GroupListAdapter(this, groups);
		gridView = (GridView) findViewById(R.id.gridview_groups);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int pos, final long id) {
		// Copies group, userNum and gAuth from the tapped entry, with myJoinStatus copied as
		// joinStatus. gAuth is copied only when group is non-null. With a null list, an empty
		// SearchGroup is sent.
		SearchGroup groupInfo = new SearchGroup();

		if (groups != null) {
			groupInfo.group = groups.get(pos).group;
			groupInfo.joinStatus = groups.get(pos).myJoinStatus;
			groupInfo.userNum = groups.get(pos).userNum;
			if(groups.get(pos).group != null) {
				groupInfo.gAuth = groups.get(pos).gAuth;
			}
		}
		final Bundle b = new Bundle();
		b.putSerializable("group_info", groupInfo);

		Intent intent = new Intent(this, GroupSearchDetailsActivity.class);
		intent.putExtras(b);

		startActivity(intent);
	}
}

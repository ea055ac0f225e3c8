/*
 * Shows the members of one group in a grid. The creator can remove a member by long press, and the
 * creator or anyone allowed to add members can open GroupCreateMainActivity from a trailing add
 * entry. A GroupMemberHandler registered under id 19 gets message 0 on each resume. refreshMembers
 * reloads the group and members from GroupController and posts message 1 with the group id when
 * none are stored, while updateMembers takes a UserLite list instead. Both append the add entry
 * under the same condition the click handlers use to recognise the last position.
 */
package com.garvitor.ibody.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.group.Group;
import com.garvitor.ibody.model.group.GroupUser;
import com.garvitor.ibody.model.group.dto.DelUserInGroupReq;
import com.garvitor.ibody.model.user.UserLite;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.ArrayList;

import unnamed.BasePushHandler;
import unnamed.ConfirmDialog;
import unnamed.GroupController;
import unnamed.GroupMemberAdapter;
import unnamed.GroupMemberCloseListener;
import unnamed.GroupMemberHandler;
import unnamed.GroupMemberRemoveClickListener;
import unnamed.MessageCenter;
import unnamed.ToastUtil;

public class GroupMemberActivity extends SportsBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private boolean isManager;
	/**
	 * True only when a loaded group has gAuth and its addGroupUserAuth is not 2.
	 */
	private boolean canAddMember;
	private String groupId = "";
	private CustomTitleView titleView;
	private GridView memberGrid;
	private GroupMemberAdapter adapter;
	/**
	 * When the add entry is present, it is the last element: a GroupUser holding only a nickname.
	 */
	private ArrayList<GroupUser> members = new ArrayList<GroupUser>();

	private ArrayList<String> selectedIds;
	private Group group;
	private boolean fromNotification;
	private Handler handler = new GroupMemberHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MessageCenter.register(19, handler);

		setContentView(R.layout.layout_group_member);
		groupId = getIntent().getStringExtra("GROUP_ID");
		isManager = getIntent().getBooleanExtra("is_manager", false);
		fromNotification = getIntent().getBooleanExtra("START_FROM_NOTIFICATION", false);

		titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		titleView.setTitle(R.string.group_info_member_count);
		titleView.setLeftButtonImage(R.drawable.btn_back_default_blue);
		titleView.setLeftButtonListener(new GroupMemberCloseListener(this));

		// group has no initialiser, so here it is always null, and the adapter starts with a blank
		// Group until refreshMembers runs.
		if (group == null) {
			group = new Group();
		}

		memberGrid = (GridView) findViewById(R.id.group_member_gridview);

		adapter = new GroupMemberAdapter(GroupMemberActivity.this, members, isManager, group, groupId);
		memberGrid.setAdapter(adapter);
		memberGrid.setOnItemClickListener(this);
		memberGrid.setOnItemLongClickListener(this);

		BasePushHandler.markMsgRead(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		MessageCenter.unregister(19, handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 from request 0, the GroupCreateMainActivity opened in onItemClick, posts
		// message 4. Other results are ignored.
		switch (resultCode) {
		case 1:
			if (requestCode == 0) {
				handler.sendEmptyMessage(4);
			}
			break;
		}
	}

	/**
	 * Static accessors for GroupMemberHandler.
	 */
	public static boolean isFromNotification(GroupMemberActivity activity) {
		return activity.fromNotification;
	}

	public static Handler getHandler(GroupMemberActivity activity) {
		return activity.handler;
	}

	public static String getGroupId(GroupMemberActivity activity) {
		return activity.groupId;
	}

	public void refreshMembers() {
		group = GroupController.getInstance().getGroup(groupId);
		// A blank Group replaces null, so the next check never sees null and groupID can always be
		// set.
		if (group == null) {
			group = new Group();
		}
		if (group != null && group.gAuth != null) {
			if (group.gAuth.addGroupUserAuth != 2) {
				canAddMember = true;
			} else {
				canAddMember = false;
			}
		} else {
			canAddMember = false;
		}
		group.groupID = groupId;
		adapter.setGroup(group);
		adapter.notifyDataSetChanged();
		
		members = GroupController.getInstance().getGroupUsers(groupId);
		if (members == null) {
			members = new ArrayList<GroupUser>();
		}
		// With no stored members, the adapter keeps its current list, and message 1 carries the
		// group id as its obj.
		if (members.size() == 0) {
			Message msg = handler.obtainMessage(1, groupId);
			handler.sendMessage(msg);
		} else {
			if (isManager || canAddMember) {//Managers and users allowed to add members get an extra entry for adding users.
				GroupUser tipUser = new GroupUser();
				tipUser.nickname = getString(R.string.group_member_add);
				members.add(tipUser);
			}
			adapter.setMembers(members);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Null or empty data leaves the adapter as it is. Otherwise each UserLite becomes a GroupUser
	 * in a new list that replaces the members field and goes to the adapter, so removeMember
	 * indexes the list shown.
	 */
	public void updateMembers(ArrayList data) {
		if(data == null || data.size() == 0){
			
		}else{
			ArrayList<UserLite> users = data;
			members = new ArrayList<GroupUser>();
			for (UserLite user : users) {
				GroupUser member = new GroupUser();
				member.userID = user.userID;
				member.nickname = user.nickName;
				member.userEX = user.userEX;
				members.add(member);
			}
			if (isManager || canAddMember) {
				GroupUser tipUser = new GroupUser();
				tipUser.nickname = getString(R.string.group_member_add);
				members.add(tipUser);
			}
			adapter.setMembers(members);
			adapter.notifyDataSetChanged();
		}

	}

	public void removeMember(final int position) {
		if (members != null) {
			// Only managers reach this by long press. For them the last entry is always the add
			// entry, which the long-press check excludes, so this userID belongs to a real member.
			final String removeMemeberId = members.get(position).userID;

			if(!isNetworkAvailable()){
				ToastUtil.showToast(GroupMemberActivity.this, R.string.error_network);
				return;
			}

			// The current user cannot remove themself here. Leaving is done from the manage
			// screen.
			if (SportApplication.getCurrentUserId().equals(removeMemeberId)) {
				ToastUtil.showToast(GroupMemberActivity.this, R.string.group_member_del_own);
				return;
			}
			selectedIds = new ArrayList<String>();
			selectedIds.add(removeMemeberId);
			DelUserInGroupReq request = new DelUserInGroupReq();
			request.groupID = groupId;
			request.userIDList = selectedIds;
			GroupController.getInstance().removeUserFromGroup(request);
			GroupController.getInstance().requestSyncGroups();
			// The entry is dropped locally right after sending, without waiting for a reply.
			// members is the list last passed to the adapter, so notifyDataSetChanged shows the
			// removal.
			members.remove(position);
			adapter.notifyDataSetChanged();
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_btn_back:
			finish();
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		// Returning true consumes every long press, even one that opens no dialog.
		if (isManager && position != adapter.getMembers().size() -1) {
			ConfirmDialog removeDialog = new ConfirmDialog(this);
			removeDialog.setTitle(R.string.group_member_del_dialog_title);
			removeDialog.setMessage(R.string.group_member_del_dialog_text);
			removeDialog.setPositiveButton(R.string.confirm, new GroupMemberRemoveClickListener(this, removeDialog, position));
			removeDialog.setNegativeButton(R.string.cancel, null);
			removeDialog.show();
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same condition that appended the add entry makes the last position open the add
		// screen. Other taps do nothing.
		if ((isManager || canAddMember) && position == adapter.getMembers().size() - 1) {
			Intent intent = new Intent(this, GroupCreateMainActivity.class);
			intent.putExtra("is_from_manager", true);
			startActivityForResult(intent, 0);
		}
	}

}

/*
 * Shows the settings of one group, given by the "GROUP_ID" extra: name, description, avatar,
 * member count and two permission switches, plus one button that dissolves the group for its
 * creator or leaves it for anyone else. A GroupManageHandler registered under id 16 gets message 0
 * 200 ms after each resume. loadGroupData reads the group and its members from GroupController and
 * asks for applicants with id 16, and refreshView binds the views from those fields. isManager,
 * set in refreshView, decides the button text and whether the permission rows show. Name and
 * description edits open GroupIntroductionActivity, while a new avatar is cropped, saved to
 * groupHeaderPath and uploaded in onActivityResult.
 */
package com.garvitor.ibody.ui.activity.group;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.group.Group;
import com.garvitor.ibody.model.group.GroupUser;
import com.garvitor.ibody.model.group.dto.DelGroupReq;
import com.garvitor.ibody.model.group.dto.DelUserInGroupReq;
import com.garvitor.ibody.model.group.dto.GetGroupApplyUserListReq;
import com.garvitor.ibody.model.group.dto.SetGroupAuthReq;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.group.SlideButton;
import com.garvitor.ibody.widget.roundedimage.CustomGroupHeaderView;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AsyncImageLoader;
import unnamed.BitmapUtils;
import unnamed.ConfirmDialog;
import unnamed.GroupController;
import unnamed.GroupManageCloseListener;
import unnamed.GroupManageDismissListener;
import unnamed.GroupManageFirstOptionListener;
import unnamed.GroupManageHandler;
import unnamed.GroupManageSecondOptionListener;
import unnamed.MessageCenter;
import unnamed.ToastUtil;

public class GroupManageActivity extends SportsBaseActivity implements
		View.OnClickListener {
	private static final String TAG = GroupManageActivity.class.getSimpleName();

	private TextView nameView;
	private TextView introductionView;
	private Button dissolveButton;
	private SlideButton joinPermissionSwitch;
	private SlideButton modifyPermissionSwitch;
	private TextView memberCountView;
	/**
	 * Kept beside addUserAuth so that setGroupAuth can send both permission values in one request.
	 */
	private int modifyAuth;
	/**
	 * True only when the current user id equals group.creator, and false while no group is loaded.
	 */
	private boolean isManager;
	private CustomTitleView titleView;
	private String groupId = "";
	/**
	 * Replaced by loadGroupData. refreshView reads it only to build a composite avatar.
	 */
	private ArrayList<GroupUser> members = new ArrayList<GroupUser>();
	private String currentUserId;
	/**
	 * Loaded from gAuth in refreshView and overwritten by setGroupAuth.
	 */
	private int addUserAuth;
	private CustomGroupHeaderView avatarView;
	private AsyncImageLoader picLoader = new AsyncImageLoader();
	private RelativeLayout applyLayout;
	private Group group;
	private View line1;
	private View line2;
	/**
	 * Becomes true once a cropped bitmap is written, and goes back to false only when a crop
	 * result carries no extras.
	 */
	private boolean pictureChanged = false;
	private Handler handler = new GroupManageHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_group_manage);
		MessageCenter.register(16, handler);

		this.groupId = getIntent().getStringExtra("GROUP_ID");
		this.currentUserId = SportApplication.getCurrentUserId();

		titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		titleView.setTitle(R.string.group_manage);
		titleView.setLeftButtonImage(R.drawable.btn_back_default_blue);
		titleView.setLeftButtonListener(new GroupManageCloseListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Posted on every resume, not only the first, so it runs again when the user returns from
		// the screens this one opens.
		handler.sendEmptyMessageDelayed(0, 200L);
	}

	/**
	 * Static accessors for GroupManageHandler and the permission switch listeners.
	 */
	public static CustomTitleView getTitleView(GroupManageActivity activity) {
		return activity.titleView;
	}

	public static CustomGroupHeaderView getAvatarView(GroupManageActivity activity) {
		return activity.avatarView;
	}

	public static AsyncImageLoader getPicLoader(GroupManageActivity activity) {
		return activity.picLoader;
	}

	public static boolean isManager(GroupManageActivity activity) {
		return activity.isManager;
	}

	public static void setLinesVisibilityFor(GroupManageActivity activity, int visibility) {
		activity.setLinesVisibility(visibility);
	}

	public static void setGroupAuthFor(GroupManageActivity activity, boolean turnOn, int optionType) {
		activity.setGroupAuth(turnOn, optionType);
	}

	public void refreshView() {
		// With no group loaded, the user is treated as not being the creator.
		isManager = group != null ? currentUserId.equals(group.creator) : false;
		dissolveButton = (Button) findViewById(R.id.btn_dissolve_group);
		dissolveButton.setOnClickListener(this);
		applyLayout = (RelativeLayout) findViewById(R.id.layout_group_apply);
		applyLayout.setOnClickListener(this);

		line1 = findViewById(R.id.group_manage_line1);
		line2 = findViewById(R.id.group_manage_line2);
		// The apply row and its two separator lines start hidden for everyone.
		// setLinesVisibilityFor is how they are shown again.
		setLinesVisibility(View.GONE);

		LinearLayout permissionLayout = (LinearLayout) findViewById(R.id.layout_permission);
		if (isManager) {
			dissolveButton.setText(R.string.group_dissolve);
			permissionLayout.setVisibility(View.VISIBLE);
		} else {
			dissolveButton.setText(R.string.group_exit);
			permissionLayout.setVisibility(View.GONE);
		}

		RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.layout_group_name);
		nameLayout.setOnClickListener(this);
		RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.layout_group_head);
		headLayout.setOnClickListener(this);
		RelativeLayout introductionLayout = (RelativeLayout) findViewById(R.id.layout_group_introduction);
		introductionLayout.setOnClickListener(this);
		RelativeLayout memberLayout = (RelativeLayout) findViewById(R.id.layout_group_member);
		memberLayout.setOnClickListener(this);
		
		RelativeLayout modifyPermissionLayout = (RelativeLayout) findViewById(R.id.layout_group_permission_modify);
		modifyPermissionLayout.setOnClickListener(this);
		RelativeLayout joinPermissionLayout = (RelativeLayout) findViewById(R.id.layout_group_permission_join);
		joinPermissionLayout.setOnClickListener(this);

		introductionView = (TextView) findViewById(R.id.txt_group_introduction_content);
		nameView = (TextView) findViewById(R.id.txt_group_name_content);
		memberCountView = (TextView) findViewById(R.id.txt_group_member_count);

		avatarView = (CustomGroupHeaderView) findViewById(R.id.img_group_avatar);

		joinPermissionSwitch = (SlideButton) findViewById(R.id.btn_permission_join);
		// The join switch and the modify switch get separate listener objects, each holding this
		// activity.
		joinPermissionSwitch.setOnOptionListener(new GroupManageFirstOptionListener(this));
		modifyPermissionSwitch = (SlideButton) findViewById(R.id.btn_permission_modity);
		modifyPermissionSwitch.setOnOptionListener(new GroupManageSecondOptionListener(this));
		// Without a group only the listeners are set, and the text and avatar views keep their
		// layout content.
		if (null != group) {
			nameView.setText(group.groupName);
			introductionView.setText(group.groupDesc);
			memberCountView.setText(group.memberCount);
			if (null != group.gAuth) {
				// An auth value of 2 shows the switch off, and any other value shows it on.
				// setGroupAuth writes 1 for on and 2 for off, and sends the other value as loaded.
				addUserAuth = group.gAuth.addGroupUserAuth;
				modifyAuth = group.gAuth.modGroupNameAuth;
				if (group.gAuth.addGroupUserAuth == 2) {
					joinPermissionSwitch.setChecked(false);
				} else {
					joinPermissionSwitch.setChecked(true);
				}
				if (group.gAuth.modGroupNameAuth == 2) {
					modifyPermissionSwitch.setChecked(false);
				} else {
					modifyPermissionSwitch.setChecked(true);
				}
			}
			// With no group picture, the avatar is built from the members' head pictures, skipping
			// members without userEX. Example: three members, one lacking userEX, give two URLs.
			if(TextUtils.isEmpty(group.groupPicUrl)){
				ArrayList<String> bodyheadPicUrls = new ArrayList<String>();
				for (int i = 0; i < members.size(); i++) {
					if (members.get(i).userEX != null) {
						bodyheadPicUrls.add((members.get(i).userEX.getHeadPicUrl()));
					}
				}
				// toArray with an empty array returns a new array sized to the list.
				String[] pictures = (String[]) bodyheadPicUrls.toArray(new String[0]);
				avatarView.setAvatarUrls(pictures, picLoader);
			}else{
				avatarView.setSingleAvatarUrl(group.groupPicUrl, picLoader);
			}
		}
	}

	/**
	 * Uses applyLayout, line1 and line2, which refreshView finds just before its first call, so
	 * this must not run before refreshView.
	 */
	private void setLinesVisibility(int visibility){
		applyLayout.setVisibility(visibility);
		line1.setVisibility(visibility);
		line2.setVisibility(visibility);
	}
	
	public void loadGroupData() {
		// Messages 2 and 3 bracket the loading. The group and members are read straight from
		// GroupController, while applicants are requested with id 16, the id this handler is
		// registered under.
		handler.sendEmptyMessage(2);

		group = GroupController.getInstance().getGroup(groupId);
		members = GroupController.getInstance().getGroupUsers(groupId);
		GetGroupApplyUserListReq request = new GetGroupApplyUserListReq();
		request.groupID = groupId;
		GroupController.getInstance().getApplyUsers(request, 16);
		
		handler.sendEmptyMessage(3);
	}


	/**
	 * The creator dissolves the group and anyone else leaves it. The network check guards only the
	 * exit path. Either way the screen moves to GroupActivity straight after sending, without
	 * waiting for a result.
	 */
	public void dissolveOrExitGroup() {
		if (isManager) {
			DelGroupReq request = new DelGroupReq();
			request.groupID = groupId;
			GroupController.getInstance().deleteGroup(request);
		} else {
			if(!isNetworkAvailable()){
				ToastUtil.showToast(this, R.string.error_network);
			} else {
				// The request lists only the current user, so leaving removes just that id.
				ArrayList<String> users = new ArrayList<String>();
				users.add(SportApplication.getCurrentUserId());
				DelUserInGroupReq request = new DelUserInGroupReq();
				request.groupID = groupId;
				request.userIDList = users;
				GroupController.getInstance().removeUserFromGroup(request);
				GroupController.getInstance().requestSyncGroups();
			}
		}
		Intent intent = new Intent(this, GroupActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * optionType 1 is the join switch, and any other value, such as the 2 passed by the modify
	 * row, is the modify switch. The request carries both values and is followed by a group sync.
	 */
	private void setGroupAuth(boolean turnOn, int optionType) {
		if (optionType == 1) {
			if (turnOn) {
				addUserAuth = 1;
			} else {
				addUserAuth = 2;
			}
		} else {
			if (turnOn) {
				modifyAuth = 1;
			} else {
				modifyAuth = 2;
			}
		}
		SetGroupAuthReq setGroupAuthReq = new SetGroupAuthReq();
		setGroupAuthReq.addGroupUserAuth = addUserAuth;
		setGroupAuthReq.modGroupNameAuth = modifyAuth;
		setGroupAuthReq.groupID = groupId;
		GroupController.getInstance().setGroupAuth2(setGroupAuthReq);
		GroupController.getInstance().requestSyncGroups();
	}

	/**
	 * Only an explicit 1 in the loaded gAuth grants the right, and a missing group or gAuth denies
	 * it. Changes made to modifyAuth by the switch are not consulted.
	 */
	private boolean hasModifyPermission() {
		return group != null && group.gAuth != null && group.gAuth.modGroupNameAuth == 1;
	}


	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.layout_group_name:
			// The creator may always edit, while other members need the modify permission.
			if (isManager || hasModifyPermission()) {
				String name = nameView.getText().toString().trim();
				intent = new Intent(this, GroupIntroductionActivity.class);
				// Type 0 makes GroupIntroductionActivity edit the name, and the 1 used below makes
				// it edit the description.
				intent.putExtra("type", 0);
				intent.putExtra("data", name);
				intent.putExtra("GROUP_ID", groupId);
				startActivity(intent);
			} else {
				ToastUtil.showToast(this,R.string.error_group_modify_permission);
			}
			break;
		case R.id.layout_group_head:
			if (isManager || hasModifyPermission()) {
				showAvatarPicker();
			} else {
				ToastUtil.showToast(this, R.string.error_group_modify_permission);
			}
			break;
		case R.id.layout_group_introduction:
			if (isManager || hasModifyPermission()) {
				String introduction = introductionView.getText().toString().trim();
				intent = new Intent(this, GroupIntroductionActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("data", introduction);
				intent.putExtra("GROUP_ID", groupId);
				startActivity(intent);
			} else {
				ToastUtil.showToast(this, R.string.error_group_modify_permission);
			}
			break;
		// Open to every member. The creator flag is passed on because the member screen offers
		// removal only to the creator.
		case R.id.layout_group_member:
			intent = new Intent(this, GroupMemberActivity.class);
			intent.putExtra("GROUP_ID", groupId);
			intent.putExtra("is_manager", isManager);
			startActivity(intent);
			break;
		case R.id.layout_group_permission_modify:
			// The network is checked before the creator check, so an offline non-creator sees the
			// network message.
			if(!isNetworkAvailable()){
				ToastUtil.showToast(this, R.string.error_network);
				return;
			}else{
				if(!isManager){
					ToastUtil.showToast(this, R.string.group_error_manage);
					return;
				}
			}
			// The switch is flipped on screen first and the new state is sent afterwards. A failed
			// request does not flip it back here.
			boolean modifySet = modifyPermissionSwitch.isChecked();
			modifyPermissionSwitch.setChecked(!modifySet);
			setGroupAuth(!modifySet, 2);
			break;
		case R.id.layout_group_permission_join:
			if(!isNetworkAvailable()){
				ToastUtil.showToast(this, R.string.error_network);
				return;
			}else{
				if(!isManager){
					ToastUtil.showToast(this, R.string.group_error_manage);
					return;
				}
			}
			boolean joinSet = joinPermissionSwitch.isChecked();
			joinPermissionSwitch.setChecked(!joinSet);
			setGroupAuth(!joinSet, 1);
			break;
		case R.id.btn_dissolve_group:
			// This network check also covers the creator, unlike the one inside
			// dissolveOrExitGroup.
			if(!isNetworkAvailable()){
				ToastUtil.showToast(this, R.string.error_network);
				return;
			}
			// With no loaded group or no id, the click is ignored without any message.
			if (group == null || TextUtils.isEmpty(groupId)) {
				return;
			} else {
				String title;
				String message;
				if (isManager) {
					title = getResources().getString(R.string.group_dissolve_dialog_title);
					message = getResources().getString(R.string.group_dissolve_dialog_text);					
				} else {
					title = getResources().getString(R.string.group_exit_dialog_title);
					message = getResources().getString(R.string.group_exit_dialog_text);					
				}
				ConfirmDialog dissolveDialog = new ConfirmDialog(this);
				dissolveDialog.setTitle(title);
				dissolveDialog.setMessage(message);
				// Only confirming runs GroupManageDismissListener, and cancel has no listener.
				dissolveDialog.setPositiveButton(R.string.confirm, new GroupManageDismissListener(this, dissolveDialog));
				dissolveDialog.setNegativeButton(R.string.cancel, null);
				dissolveDialog.show();
			}
			break;
		case R.id.layout_group_apply:
			// This row is not gated by isManager here, but it starts hidden in refreshView. The
			// group name is taken from the displayed text.
			String name = nameView.getText().toString().trim();
			intent = new Intent(this, GroupJoinApplyActivity.class);
			intent.putExtra("GROUP_ID", groupId);
			intent.putExtra("GROUP_NAME", name);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.unregister(16, handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0: //相册
			// Any result except cancel is passed on to cropImage, including a null Uri from
			// data.getData().
			if (resultCode != RESULT_CANCELED){
				if (data.getData() != null) {
					String message = "--data.getData()-" + data.getData().getPath();
				}
				cropImage(data.getData());
			}
			break;
		case 1: //拍照
			if (resultCode != RESULT_CANCELED) {
				// The camera result is read from the file at groupHeaderPath, so an SD card is
				// required.
				if (BitmapUtils.isSdCardAvailable()) {
					cropImage(Uri.fromFile(new File(groupHeaderPath)));
				} else {
					ToastUtil.showToast(this, R.string.error_no_sdcard);
				}
			}
			break;
		case 2: //裁减之后
			if (resultCode != RESULT_CANCELED) {
				if (data != null) {
					// The crop result carries the bitmap as the "data" extra.
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap.CompressFormat fm = Bitmap.CompressFormat.JPEG;
						FileOutputStream fos = null;
						// If the file cannot be opened, fos stays null, and neither the avatar nor
						// pictureChanged is touched.
						try {
							fos = new FileOutputStream(groupHeaderPath);							
						} catch (Exception e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
						Bitmap pic = (Bitmap) extras.getParcelable("data");
						if (null != pic && null != fos) {
							// The bitmap is written as JPEG at quality 100 to groupHeaderPath
							// before it is shown, so the path passed to uploadGroupPic holds the
							// new picture.
							pic.compress(fm, 100, fos);
							avatarView.setSingleAvatarBitmap(pic);
							pictureChanged = true;
						}
						// The stream is closed whether or not the bitmap was written.
						if (null != fos) {
							try {
								fos.close();
							} catch (IOException e) {
								Log.e(TAG, Log.getStackTraceString(e));
							}
						}
					} else {
						pictureChanged = false;
						ToastUtil.showToast(GroupManageActivity.this, R.string.settings_userinfo_head_cut_fail);
					}
					// The upload gets the local file path in groupPicUrl, not a remote URL.
					if(pictureChanged){
						Group groupPhoto = new Group();
						groupPhoto.groupID = groupId;
						groupPhoto.groupPicUrl = groupHeaderPath;
						GroupController.getInstance().uploadGroupPic(groupPhoto);
					}
				}
			}
			break;
		default:
			break;
		}
	}

}

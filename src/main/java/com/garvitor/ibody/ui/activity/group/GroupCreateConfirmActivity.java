/*
 * Final step of group creation, where the user sets the group's avatar, name and description
 * before saving. onCreate registers messageHandler under id 15. It also prefills the name from a
 * string template with the current user's nickname and puts the cursor at the end of both fields.
 * Save checks login, network, a non-empty name and description, and a non-empty shared
 * selectedMembers map, then sends message 0 to the handler. onActivityResult handles three request
 * codes: 0, a gallery pick, and 1, a camera shot, both passed to cropImage; and 2, the crop
 * result, written as JPEG to groupHeaderPath and shown.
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
import android.widget.EditText;
import android.widget.ImageView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.MessageCenter;
import unnamed.GroupController;
import unnamed.GroupCreateConfirmHandler;
import unnamed.GroupCreateConfirmCloseListener;
import unnamed.ToastUtil;
import unnamed.BitmapUtils;

/**
 * 创建群组的确认页面：设置头像、名称和描述
 * 
 */

public class GroupCreateConfirmActivity extends SportsBaseActivity implements View.OnClickListener {

    /**
     * Registered under id 15 for the activity's lifetime; message 0 is the save request sent after
     * all checks pass.
     */
    private Handler messageHandler = new GroupCreateConfirmHandler(this);
	private GroupController groupManager;
	
    /**
     * Set true only when a crop returns a bitmap; a crop result with no extras sets it false.
     */
    private boolean avatarChanged = false;
    
    /** 头像显示控件 */
    private ImageView avatarImage;
    private EditText nameEdit;
    private EditText descEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_group_create_confirm);
        
        MessageCenter.register(15, messageHandler);
        
        groupManager = GroupController.getInstance();
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitle(R.string.group_desc_name);
        titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
        titleView.setLeftButtonListener(new GroupCreateConfirmCloseListener(this));
        
        this.findViewById(R.id.layout_group_avatar).setOnClickListener(this);
        this.findViewById(R.id.btn_save).setOnClickListener(this);
        
        avatarImage = (ImageView)this.findViewById(R.id.img_group_avatar);
        nameEdit = (EditText) this.findViewById(R.id.edit_group_name);
        descEdit = (EditText) this.findViewById(R.id.edit_group_desc);
        // Puts the cursor after any text the layout already placed in the field.
        descEdit.setSelection(descEdit.getText().length());
        
        String nick = "";
        // Without a logged-in user whose profile is loaded, the default name is formatted without
        // a nickname.
        if (SportApplication.isLoggedIn() && SportApplication.getCurrentUser() != null) {
            nick = SportApplication.getCurrentUser().nickName;
        }
        nameEdit.setText(getString(R.string.group_name_value_default, nick));
        nameEdit.setSelection(nameEdit.getText().length());
    }
    

	public static String getAvatarPath(GroupCreateConfirmActivity context) {
        return context.groupHeaderPath;
    }

    public static GroupController getGroupManager(GroupCreateConfirmActivity context) {
        return context.groupManager;
    }
	
    public static boolean isAvatarChanged(GroupCreateConfirmActivity context) {
        return context.avatarChanged;
    }

    public static EditText getNameEdit(GroupCreateConfirmActivity context) {
        return context.nameEdit;
    }

    public static EditText getDescEdit(GroupCreateConfirmActivity context) {
        return context.descEdit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageCenter.unregister(15, messageHandler);
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.layout_group_avatar:
        	this.showAvatarPicker();
            break;

        // The checks run in order and each failure shows one toast and returns, so only the first
        // unmet requirement is reported.
        case R.id.btn_save:
            //1.need login
            if (TextUtils.isEmpty(SportApplication.getCurrentUserId())) {
                ToastUtil.showToast(this, R.string.error_need_login);
                return;
            }
            //2.need network connection
            if (!this.isNetworkAvailable()) {
                ToastUtil.showToast(this, R.string.error_network);
            	return;
            }
            //3.need group name
            if (TextUtils.isEmpty(nameEdit.getEditableText().toString())) {
                ToastUtil.showToast(this, R.string.error_no_group_name);
            	return;
            }
            //4.need group desc
            if (TextUtils.isEmpty(descEdit.getEditableText().toString())) {
                ToastUtil.showToast(this, R.string.error_no_group_desc);
            	return;
            }
            // This reads the static map filled by the creation screens, so the members picked
            // there are what counts here.
            if (GroupCreateAbstractActivity.selectedMembers.size() == 0) {
                ToastUtil.showToast(this, R.string.error_no_group_member);
            	return;
            }
            messageHandler.sendEmptyMessage(0);
            break;
        default:
            break;
        }
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, shot or crop changes nothing, not even avatarChanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
        case 0: // 从相册选取
        	if (data.getData() != null) {
        		String message = "--data.getData()-" + data.getData().getPath();
        	}
        	cropImage(data.getData());
            break;

        case 1: // 拍照
            if (BitmapUtils.isSdCardAvailable()) {
				// The crop input is the file at groupHeaderPath, and the crop result below is
				// written back to that same path.
				cropImage(Uri.fromFile(new File(groupHeaderPath)));
            } else {
                ToastUtil.showToast(GroupCreateConfirmActivity.this,
                        R.string.error_no_sdcard);
            }
            break;

        case 2: // 裁剪结果
            if (data == null) {
                break;
            }
            // The cropped bitmap arrives in the "data" extra of the result.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                // If the stream cannot be opened, the error is logged and only the file write is
                // skipped; the bitmap is still shown and avatarChanged is still set.
                FileOutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(groupHeaderPath);
                } catch (Exception e) {
                	Log.e("GroupCreateConfirm", Log.getStackTraceString(e));
                }
                Bitmap bitmap = bundle.getParcelable("data");
                if (bitmap != null) {
                	if (outStream != null) {
                		// 100 is the highest JPEG quality setting.
                		bitmap.compress(compressFormat, 100, outStream);
                	}
					avatarImage.setImageBitmap(bitmap);
					avatarChanged = true;
                }
                // Closed in its own try, so a failed close is logged instead of thrown.
                if (outStream != null) {
                	try {
                		outStream.close();
                	} catch (Exception e) {
                		Log.e("GroupCreateConfirm", Log.getStackTraceString(e));
                	}
                }
            } else {
            	avatarChanged = false;
                ToastUtil.showToast(GroupCreateConfirmActivity.this,
                        R.string.settings_userinfo_head_cut_fail);
            }
            break;

        default:
            break;
        }

    }
}

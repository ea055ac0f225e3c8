/*
 * Entry screen of group creation. It clears the shared selectedMembers and challengeMembers maps
 * on create, then offers an account search, a contacts picker and a challenger list. Each of the
 * three actions checks the network first and shows a toast when it is unavailable. Search opens
 * GroupCreateAddUserActivity with the typed account as user_account, and the challenger entry
 * opens the same screen with "user_recommend". messageHandler4 is registered under id 18 and is
 * sent message 1 half a second after creation.
 */
package com.garvitor.ibody.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garvitor.ibody.R;

import unnamed.MessageCenter;
import unnamed.GroupCreateMainHandler;
import unnamed.ToastUtil;

/**
 * 创建群组：搜索用户或从联系人、挑战者中添加成员
 * 
 */

public class GroupCreateMainActivity extends GroupCreateAbstractActivity implements View.OnClickListener {

    private Handler messageHandler4 = new GroupCreateMainHandler(this);

    private EditText searchEdit;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_group_create_main);
        MessageCenter.register(18, messageHandler4);
        super.initViews();
        
        this.findViewById(R.id.btn_search).setOnClickListener(this);
        searchEdit = (EditText) this.findViewById(R.id.edit_search);

        this.findViewById(R.id.layout_add_from_contacts).setOnClickListener(this);
        this.findViewById(R.id.layout_add_from_challenge).setOnClickListener(this);
        // Each creation starts with no members; the later screens add to these same static maps.
        selectedMembers.clear();
        challengeMembers.clear();
        messageHandler4.sendEmptyMessageDelayed(1, 500);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
        MessageCenter.unregister(18, messageHandler4);
	}

    public static EditText getSearchEdit(GroupCreateMainActivity context) {
        return context.searchEdit;
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no view consumed reach here; lifting the finger hides the keyboard,
		// and the event still goes to the default handling.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			this.hideKeyboard();
		}

		return super.onTouchEvent(event);
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btn_search:
        	this.hideKeyboard();
            // All three actions need isNetworkAvailable to pass. When it fails, the network error
            // toast is shown.
            if (!this.isNetworkAvailable()) {
                ToastUtil.showToast(this, R.string.error_network);
            } else {
                String account = searchEdit.getEditableText().toString();
                // An empty search field shows a toast instead of opening the search screen.
                if (!TextUtils.isEmpty(account)) {
                    Intent intent = new Intent(this, GroupCreateAddUserActivity.class);
                    intent.putExtra("user_account", account);
                    this.startActivity(intent);
                } else {
                    ToastUtil.showToast(this, R.string.group_search_name_empty);
                }
            }
            break;
            
        case R.id.layout_add_from_contacts:
            if (!this.isNetworkAvailable()) {
                ToastUtil.showToast(this, R.string.error_network);
            } else {
                this.startActivity(new Intent(this, GroupCreateAddContactActivity.class));
            }
            break;

        case R.id.layout_add_from_challenge:
            if (!this.isNetworkAvailable()) {
                ToastUtil.showToast(this, R.string.error_network);
            } else {
                Intent intent = new Intent(this, GroupCreateAddUserActivity.class);
                intent.putExtra("user_account", "user_recommend");
                this.startActivity(intent);
            }
            break;

        default:
            break;
        }
	}


}

/*
 * Edits either the name or the description of one group, picked by the "type" extra: 0 means the
 * name and any other value means the description. The starting text comes from the "data" extra
 * and the group id from "GROUP_ID". On save the trimmed text is compared with the starting text,
 * and only a change sends a modify request followed by a group sync. A GroupIntroductionHandler is
 * registered under id 30 from onCreate until onDestroy.
 */
package com.garvitor.ibody.ui.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.dto.ModifyGroupReq;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

import unnamed.GroupController;
import unnamed.GroupIntroductionHandler;
import unnamed.MessageCenter;
import unnamed.ToastUtil;

public class GroupIntroductionActivity extends SportsBaseActivity  implements View.OnClickListener {
	private EditText nameEdit;
	private EditText introductionEdit;
	private Button saveButton;
	private TextView titleView;
	private ImageButton backButton;
	private int type = 0;
	private String groupId;
	private String originalText;
	private Handler handler = new GroupIntroductionHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_introduction);
		MessageCenter.register(30, handler);

		this.originalText = getIntent().getStringExtra("data");
		type = getIntent().getIntExtra("type", 0);
		groupId = getIntent().getStringExtra("GROUP_ID");

		titleView = (TextView)findViewById(R.id.layout_title_textview);
		backButton = (ImageButton)findViewById(R.id.layout_title_btn_back);
		backButton.setOnClickListener(this);
		// Only the EditText for this type is looked up and shown, so the other one stays null and
		// onClick must branch on the same type.
		if(0 == type){
			titleView.setText(R.string.group_name_title);
			nameEdit = (EditText)findViewById(R.id.edt_group_name);
			nameEdit.setVisibility(View.VISIBLE);
			nameEdit.setText(originalText);
		}else{
			titleView.setText(R.string.group_introduction);
			introductionEdit = (EditText)findViewById(R.id.edt_group_introduction);
			introductionEdit.setVisibility(View.VISIBLE);
			introductionEdit.setText(originalText);
		}
		saveButton = (Button)findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.unregister(30, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_btn_back:
			finish();
			break;
		case R.id.btn_save:
			if(!isNetworkAvailable()){
				ToastUtil.showToast(this, R.string.error_network);
				return;
			}
			ModifyGroupReq request = new ModifyGroupReq();
			boolean needToSave = false;
			if(0 == type){
				String newName = nameEdit.getText().toString().trim();
				request.groupName = newName;
				// Example: a name typed as " Runners " trims to "Runners". If that was the
				// starting text, needToSave stays false and nothing is sent.
				if(!this.originalText.equals(newName)){
					needToSave = true;
				}
			}else{
				String newDesc = introductionEdit.getText().toString().trim();
				request.groupDesc = newDesc;
				if(!this.originalText.equals(newDesc)){
					needToSave = true;
				}
			}
			if(needToSave){
				handler.sendEmptyMessage(2);
				// The group id is set only on the path that actually sends the request.
				request.groupID = groupId;
				GroupController.getInstance().modifyGroup2(request);
				// The screen stays open after sending, and no result of the request is awaited
				// here.
				GroupController.getInstance().requestSyncGroups();
			}
			break;
		default:
			break;
		}
	}

}

/*
 * Shows the details of one searched group, passed in as a serialized SearchGroup under
 * "group_info", and lets the user open its member list or ask to join. onCreate reads the extra
 * and finishes at once if it is absent. Otherwise it looks up the views and calls bindGroupInfo,
 * which fills every view from groupInfo and sets up the join button from joinStatus.
 * onSearchGroupClick rebinds the screen when a SearchGroup for the same group id arrives. Clicks
 * check the network first; the join button then passes the group id to the inherited handler as
 * message code 3 or 6, depending on gAuth.addGroupUserAuth.
 */
package com.garvitor.ibody.ui.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.SearchGroup;
import com.garvitor.ibody.model.user.UserEX;
import com.garvitor.ibody.widget.roundedimage.CustomGroupHeaderView;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AsyncImageLoader;
import unnamed.DateUtils;
import unnamed.GroupSearchDetailsCloseListener;
import unnamed.ToastUtil;

/**
 * 组信息.
 */
public class GroupSearchDetailsActivity extends GroupSearchAbstractActivity implements View.OnClickListener {

    private CustomGroupHeaderView groupHeaderView;
    private TextView groupNameText;
    private TextView createTimeText;
    private TextView groupDescText;
    private TextView creatorText;
    private TextView membersCountText;
    private View membersLayout;
    private Button addButton;

    /**
     * Set once in onCreate from the intent. bindGroupInfo, onSearchGroupClick and onClick read it
     * and its group field without null checks, so they rely on onCreate having finished the
     * activity when the extra was missing, and on the extra carrying a group.
     */
    private SearchGroup groupInfo;
    private AsyncImageLoader imageOptions = new AsyncImageLoader();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_search_details);
        // The title bar is set up before the extra is checked, so it is configured even when the
        // activity closes right away.
        initViews();
        if (getIntent() != null && getIntent().getExtras() != null) {
            groupInfo = (SearchGroup) getIntent().getExtras().getSerializable("group_info");
            String msg = "groupId: " + (groupInfo == null ? null : groupInfo.group.groupID);
        }
        // With no group there is nothing to bind, so the activity closes and the view lookups and
        // binding below are skipped.
        if (groupInfo == null) {
            finish();
            return;
        }
        membersLayout = findViewById(R.id.layout_group_members);
        groupHeaderView = (CustomGroupHeaderView) findViewById(R.id.view_group_header);
        groupNameText = (TextView) findViewById(R.id.txt_group_name);
        createTimeText = (TextView) findViewById(R.id.txt_group_create_time);
        groupDescText = (TextView) findViewById(R.id.txt_group_desc);
        creatorText = (TextView) findViewById(R.id.txt_group_creator);
        membersCountText = (TextView) findViewById(R.id.txt_group_members);
        addButton = (Button) findViewById(R.id.btn_add);
        // Only the members row gets its listener here; the join button's listener is attached in
        // bindGroupInfo, and only when joinStatus is not 1.
        membersLayout.setOnClickListener(this);
        bindGroupInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final void initViews() {
        titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
        titleView.setTitle(R.string.group_desc_name);
        titleView.setLeftButtonImage(R.drawable.btn_general_back_selector);
        titleView.setLeftButtonListener(new GroupSearchDetailsCloseListener(this));
    }

    @Override
    public final void onSearchGroupClick(SearchGroup group) {
        // Acts only when the incoming group has the same groupID as the one shown. Only its
        // joinStatus is copied before the whole screen is rebound; other fields of the incoming
        // object are ignored.
        if (group != null && group.group != null && groupInfo.group.groupID.equals(group.group.groupID)) {
            groupInfo.joinStatus = group.joinStatus;
            bindGroupInfo();
        }

    }

    /**
     * Rebuilds the screen from groupInfo and can be called again at any time. An empty description
     * is hidden. joinStatus 1 shows the joined text and a disabled grey button. A status of 0
     * shows the join text and any other value shows the join-again text; in both cases the button
     * is enabled, blue and wired to onClick.
     */
    private void bindGroupInfo() {
        groupHeaderView.setSingleAvatarUrl(groupInfo.group.groupPicUrl, imageOptions);
        groupNameText.setText(groupInfo.group.groupName);
        // DateUtils turns createTime into a Calendar, and the formatted date is inserted into the
        // group_search_group_create_time string.
        final Calendar createTime = DateUtils.parseCompactMillisToCalendar(groupInfo.group.createTime);
        final String formattedTime = DateUtils.formatIsoDate(createTime.getTime());
        createTimeText.setText(getString(R.string.group_search_group_create_time, formattedTime));
        creatorText.setText(groupInfo.group.nickName);
        if (TextUtils.isEmpty(groupInfo.group.groupDesc)) {
            groupDescText.setVisibility(View.GONE);
        } else {
            groupDescText.setVisibility(View.VISIBLE);
            groupDescText.setText(groupInfo.group.groupDesc);
        }
        membersCountText.setText(String.valueOf(groupInfo.userNum));
        if (groupInfo.joinStatus == 1) {
            addButton.setText(R.string.group_joined);
            addButton.setEnabled(false);
            addButton.setBackgroundResource(R.drawable.btn_general_gray_selector);
        } else {
            if (groupInfo.joinStatus == 0) {
                addButton.setText(R.string.group_join);
            } else {
                addButton.setText(R.string.group_join_again);
            }
            addButton.setEnabled(true);
            addButton.setOnClickListener(this);
            addButton.setBackgroundResource(R.drawable.btn_general_blue_selector);
        }
        // A picture URL starting with "http" is shown as a single avatar; an empty or other value
        // falls back to a collage of member avatars.
        if (!TextUtils.isEmpty(groupInfo.group.groupPicUrl) && groupInfo.group.groupPicUrl.startsWith("http")) {
            groupHeaderView.setSingleAvatarUrl(groupInfo.group.groupPicUrl, imageOptions);
        } else {
            // Build the header from up to four member avatars
            final ArrayList<String> headPicUrls = new ArrayList<String>();
            // Takes the first four non-empty head picture URLs in list order and skips blanks. For
            // URLs [a, "", b, c, d, e] it collects a, b, c and d. With no members the header
            // receives an empty array.
            if (groupInfo.userExList != null && groupInfo.userExList.size() > 0) {
                for (UserEX u : groupInfo.userExList) {
                    if (!TextUtils.isEmpty(u.getHeadPicUrl())) {
                        headPicUrls.add(u.getHeadPicUrl());
                        if (headPicUrls.size() == 4) {
                            break;
                        }
                    }
                }
            }
            groupHeaderView.setAvatarUrls(headPicUrls.toArray(new String[0]), imageOptions);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {

            case R.id.layout_group_members:
                // Checks run in order. With no network, the network error is shown. Otherwise,
                // when gAuth is present, addGroupUserAuth is 2 and joinStatus is not 1, a no-right
                // toast is shown. Only then is GroupMemberActivity opened, with the group id and
                // is_manager set to false.
                if (!isNetworkAvailable()) {
                    ToastUtil.showToast(this, R.string.error_network);
                } else if (groupInfo.gAuth != null && groupInfo.gAuth.addGroupUserAuth == 2
                        && groupInfo.joinStatus != 1) {
                    ToastUtil.showToast(this, R.string.error_no_right_view_member);
                } else {
                    Intent intent = new Intent(this, GroupMemberActivity.class);
                    intent.putExtra("GROUP_ID", groupInfo.group.groupID);
                    intent.putExtra("is_manager", false);
                    startActivity(intent);
                }
                break;

            case R.id.btn_add:
                // With a network, addGroupUserAuth 2 sends message code 6 and a missing gAuth or
                // any other value sends code 3. Both carry the group id as the message object.
                if (!isNetworkAvailable()) {
                    ToastUtil.showToast(this, R.string.error_network);
                } else if (groupInfo.gAuth != null && groupInfo.gAuth.addGroupUserAuth == 2) {
                    handler.sendMessage(handler.obtainMessage(6,
                            groupInfo.group.groupID));
                } else {
                    handler.sendMessage(handler.obtainMessage(3,
                            groupInfo.group.groupID));
                }
                break;

            default:
                break;
        }
    }
}

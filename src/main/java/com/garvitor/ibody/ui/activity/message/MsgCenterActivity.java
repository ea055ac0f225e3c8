/*
 * Shows the current user's messages in a pull-to-refresh list, with an empty-state text and a
 * banner for missing network. onCreate wires the views and registers the handler with
 * MessageCenter under code 24, and onDestroy unregisters it with the same code, so the two calls
 * must stay matched. Each onResume rechecks the network and reloads the list from MessageManager.
 * The static invoke and get methods give the listener, callback and handler objects built here a
 * way to reach private state and rerun the refresh or the banner update.
 */
package com.garvitor.ibody.ui.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.message.UserMsg;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.pulltorefresh.PullToRefreshListView;
import com.garvitor.ibody.widget.title.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CleanAllClickListener;
import unnamed.MessageCenter;
import unnamed.MessageCenterAdapter;
import unnamed.MessageManager;
import unnamed.MsgCenterBackClickListener;
import unnamed.MsgCenterCallbackHolder;
import unnamed.MsgCenterHandler;
import unnamed.MsgCenterRefreshListener;

public class MsgCenterActivity extends SportsBaseActivity {

	public static final String TAG = MsgCenterActivity.class.getSimpleName();

	private MessageManager messageManager;

	private RelativeLayout noNetworkSection;

	private TextView emptyMsgText;
	private PullToRefreshListView msgListView;
	/**
	 * Starts empty so the adapter built in onCreate has a list; refreshMessages later replaces
	 * this reference and passes the new list to the adapter.
	 */
	private List<UserMsg> msgList = new ArrayList<UserMsg>();
	private MessageCenterAdapter adapter;

	private CustomTitleView titleView;

	/**
	 * Created with the field, before onCreate runs, so the same instance is the one registered and
	 * later unregistered.
	 */
	private Handler handler = new MsgCenterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_msg_center_main);
		messageManager = MessageManager.getInstance();
		// Must use the same code and handler as the unregister call in onDestroy.
		MessageCenter.register(24, handler);

		// Set no network section
		noNetworkSection = (RelativeLayout) this
				.findViewById(R.id.layout_msg_center_no_network_section);

		// Set empty msg text
		emptyMsgText = (TextView) this.findViewById(R.id.txt_no_msg);

		// Set title bar
		titleView = (CustomTitleView) this
				.findViewById(R.id.layout_common_title);
		titleView.setTitle(R.string.msg_center_title);
		titleView.setLeftButtonImage(R.drawable.btn_back_default_blue);
		titleView.setLeftButtonListener(new MsgCenterBackClickListener(this));
		// Add clean all action
		titleView.setRightButtonText(R.string.clean_all);
		titleView.setRightButtonListener(new CleanAllClickListener(this));

		// Set list view
		msgListView = (PullToRefreshListView) this
				.findViewById(R.id.layout_msg_center_list);
		msgListView.setOnRefreshListener(new MsgCenterRefreshListener(this));
		msgListView.setCallback(new MsgCenterCallbackHolder(this));
		// The adapter gets the initial empty list here; rows appear only once refreshMessages runs
		// from onResume.
		adapter = new MessageCenterAdapter(this, msgList);
		msgListView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.unregister(24, handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateNetworkSection();
		// Reloading on every resume picks up messages that changed while another screen was in
		// front.
		refreshMessages();
	}

	public static void invokeRefreshMessages(MsgCenterActivity activity) {
		activity.refreshMessages();
	}

	/**
	 * Fetches the list for the current user id and switches three views by emptiness. An empty
	 * list shows only the empty text and hides both the list and the clean-all button; a non-empty
	 * list does the reverse. The adapter is updated in both cases, so it never keeps rows from an
	 * earlier load.
	 */
	private void refreshMessages() {
		msgList = messageManager.getMessages(SportApplication.getCurrentUserId());
		if (msgList.isEmpty()) {
			emptyMsgText.setVisibility(View.VISIBLE);
			msgListView.setVisibility(View.GONE);
			titleView.setRightButtonVisibility(View.GONE);
		} else {
			emptyMsgText.setVisibility(View.GONE);
			msgListView.setVisibility(View.VISIBLE);
			titleView.setRightButtonVisibility(View.VISIBLE);
		}
		adapter.setMessages(msgList);
	}

	public static void invokeUpdateNetworkSection(MsgCenterActivity activity) {
		activity.updateNetworkSection();
	}

	/**
	 * The banner is keyed on isNetworkAvailable() alone: it shows whenever that returns false.
	 */
	private void updateNetworkSection() {
		if (!isNetworkAvailable()) {
			noNetworkSection.setVisibility(View.VISIBLE);
		} else {
			noNetworkSection.setVisibility(View.GONE);
		}
	}

	public static MessageManager getMessageManager(MsgCenterActivity activity) {
		return activity.messageManager;
	}

	public static CustomTitleView getTitleView(MsgCenterActivity activity) {
		return activity.titleView;
	}

	public static PullToRefreshListView getMsgListView(MsgCenterActivity activity) {
		return activity.msgListView;
	}

	public static Handler getHandler(MsgCenterActivity activity) {
		return activity.handler;
	}
}

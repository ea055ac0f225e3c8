/*
 * Shows the comment thread for the user given as "userid" and sends new comments or replies to
 * that thread. Fetching and posting are started through runInBackground with
 * UserCommentsDelayedTask codes 1 and 0. fetchComments and postComment make the two AccountManager
 * calls, and fetchComments signals UserCommentsHandler, which is registered under MessageCenter
 * key 22, before and after its call. onClick stores the trimmed text in content before starting a
 * post. Tapping a listed comment makes the next post a reply to that comment's sender.
 */
package com.garvitor.ibody.ui.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.user.UserCmt;
import com.garvitor.ibody.model.user.dto.UserCmdListReq;
import com.garvitor.ibody.model.user.dto.UserCmdListResp;
import com.garvitor.ibody.model.user.dto.UserCmtReq;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;
import com.garvitor.ibody.widget.title.CustomTitleView;

import unnamed.AccountManager;
import unnamed.BasePushHandler;
import unnamed.CommentTextWatcher;
import unnamed.MessageCenter;
import unnamed.ToastUtil;
import unnamed.UserCommentAdapter;
import unnamed.UserCommentsBackListener;
import unnamed.UserCommentsDelayedTask;
import unnamed.UserCommentsHandler;

/**
 * 评论对话.
 */
public class UserCommentsActivity extends SportsBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private CustomTitleView titleView;
	private Button commentButton;
	private EditText commentEdit;
	private UserCmdListResp commentsResp;
	private ListView commentList;
	private UserCommentAdapter adapter;
	private String userId;
	private String nickname;
	/**
	 * Set only in onClick, so postComment sends the text captured at the last click.
	 */
	private String content;
	/**
	 * Sent as replyReceiver with each post. It starts from the "reply_user_id" extra and is
	 * replaced by the sender of any tapped comment.
	 */
	private String replyUserId;
	private boolean showSoftInput;
	private static final String TAG = UserCommentsActivity.class.getSimpleName();
	private TextWatcher textWatcher = new CommentTextWatcher(this);

	private Handler handler = new UserCommentsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_comments);
		MessageCenter.register(22, handler);
		if (getIntent() != null) {
			userId = getIntent().getStringExtra("userid");
			nickname = getIntent().getStringExtra("nickname");
			replyUserId = getIntent().getStringExtra("reply_user_id");
			showSoftInput = getIntent().getBooleanExtra("show_soft_input", false);
		}

		titleView = (CustomTitleView) findViewById(R.id.layout_common_title);
		titleView.setTitle(R.string.user_comment);
		titleView.setLeftButtonImage(R.drawable.btn_back_default_blue);
		titleView.setLeftButtonListener(new UserCommentsBackListener(this));
		commentButton = (Button) findViewById(R.id.btn_comment);
		commentButton.setOnClickListener(this);
		commentEdit = (EditText) findViewById(R.id.edit_comment);
		commentEdit.addTextChangedListener(textWatcher);
		// A nickname extra pre-fills "@nickname " and places the caret after it, so typing
		// continues after the mention.
		if (!TextUtils.isEmpty(nickname)) {
			commentEdit.setText("@" + nickname + " ");
			commentEdit.setSelection(commentEdit.getText().length());
		}
		commentList = (ListView) findViewById(R.id.list_comments);
		commentList.setOnItemClickListener(this);
		// A newly created activity has no response yet, so the adapter always starts on an empty
		// UserCmdListResp.
		if (commentsResp == null) {
			commentsResp = new UserCmdListResp();
		}
		adapter = new UserCommentAdapter(this, commentsResp);
		commentList.setAdapter(adapter);
		if (showSoftInput) {
			handler.sendEmptyMessageDelayed(4, 100L);
		}
		// mark notification as read.
		BasePushHandler.markMsgRead(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.sendEmptyMessage(2);
	}

	public static void loadComments(UserCommentsActivity activity) {
		// Without a network, a network error toast is shown and no fetch is queued.
		if(isNetworkAvailable()) {
			activity
					.runInBackground(new UserCommentsDelayedTask(activity, 1));
		} else {
			ToastUtil.showToast(activity, R.string.error_network);
		}
	}

	/**
	 * Sends comment.
	 * 
	 * @param activity
	 *            activity
	 */
	public static void postComment(UserCommentsActivity activity) {
		// The request carries msgType 2, the captured content, userId as receiver and replyUserId
		// as replyReceiver. replyUserId stays null when no reply target was given or tapped.
		UserCmtReq request = new UserCmtReq();
		request.msgType = 2;
		request.content = activity.content;
		request.receiver = activity.userId;
		request.replyReceiver = activity.replyUserId;
		AccountManager.getInstance().addUserComment(request);
	}

	/**
	 * Fetches comments.
	 * 
	 * @param activity
	 *            activity
	 */
	public static void fetchComments(UserCommentsActivity activity) {
		// Message 5 is sent before the blocking getUserCmdList2 call and message 1 after it. The
		// result replaces commentsResp, while the adapter was built with the earlier object.
		activity.handler.sendEmptyMessage(5);
		UserCmdListReq request = new UserCmdListReq();
		request.userID = activity.userId;
		activity.commentsResp = AccountManager.getInstance().getUserCmdList2(
				request);
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_comment:
			// Whitespace-only input trims to empty and only shows the error toast. Otherwise the
			// post starts in the background and a progress indicator is shown.
			content = commentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showToast(this, R.string.error_comment);
			} else {
				runInBackground(new UserCommentsDelayedTask(this, 0));
				showProgress();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.unregister(22, handler);
	}

	/**
	 * Static accessors that let other classes reach this activity's tag, views, adapter and latest
	 * response.
	 */
	public static String getTag() {
		return TAG;
	}

	public static Button getCommentButton(UserCommentsActivity activity) {
		return activity.commentButton;
	}

	public static android.widget.EditText getCommentEdit(
			UserCommentsActivity activity) {
		return activity.commentEdit;
	}

	public static UserCommentAdapter getAdapter(UserCommentsActivity activity) {
		return activity.adapter;
	}

	public static UserCmdListResp getCommentsResp(UserCommentsActivity activity) {
		return activity.commentsResp;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes cmtList directly, so the list must have no header rows. The whole edit
		// text is replaced by "@name ", discarding anything typed, and the comment's sender
		// becomes the reply target.
		if (commentsResp != null && commentsResp.cmtList != null) {
			UserCmt cmt = commentsResp.cmtList.get(position);
			if (cmt != null) {
				replyUserId = cmt.sender;
				commentEdit.setText("@" + cmt.nickName + " ");
				commentEdit.setSelection(commentEdit.getText().length());
			}
		}
	}
}

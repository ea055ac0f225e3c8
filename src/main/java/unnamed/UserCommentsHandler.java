/*
 * Message handler that updates UserCommentsActivity's comment input, list and progress state. Code
 * 0 follows a posted comment: it clears the input, shows a toast and reloads comments, while code
 * 2 only reloads. Code 1 closes the progress and fills the adapter from the stored comments
 * response. Codes 3 and 4 hide and show the keyboard for the comment field, and codes 5 and 6 show
 * and hide progress.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.group.UserCommentsActivity;

/**
 * Handler for UserCommentsActivity
 */
public final class UserCommentsHandler extends Handler {
	final UserCommentsActivity activity;

	public UserCommentsHandler(UserCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			// The input is cleared before the reload, so the field is empty even if loading takes
			// time.
			UserCommentsActivity.getCommentEdit(activity).setText("");
			ToastUtil.showToast(activity, R.string.user_comment_success);
			// refresh comments list
			UserCommentsActivity.loadComments(activity);
			break;
		case 1:
			activity.dismissProgress();
			// A null response only closes the progress. Each list is set only when present, so a
			// null list leaves the adapter's previous entries in place.
			if (UserCommentsActivity.getCommentsResp(activity) != null) {
				if (UserCommentsActivity.getCommentsResp(activity).cmtList != null) {
					// add user comments
					UserCommentsActivity.getAdapter(activity).setComments(UserCommentsActivity.getCommentsResp(activity).cmtList);
				}
				if (UserCommentsActivity.getCommentsResp(activity).cmtUserList != null) {
					UserCommentsActivity.getAdapter(activity).setCommentUsers(UserCommentsActivity.getCommentsResp(activity).cmtUserList);
				}
				// notify update
				UserCommentsActivity.getAdapter(activity).notifyDataSetChanged();
			}
			break;
		case 2:
			UserCommentsActivity.loadComments(activity);
			break;
		case 3:
			InputMethodManager methodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The soft keyboard is hidden using the comment field's window token. HIDE_NOT_ALWAYS
			// leaves it open if it was shown with SHOW_FORCED.
			methodManager.hideSoftInputFromWindow(UserCommentsActivity.getCommentEdit(activity).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case 4:
			activity.showKeyboard(UserCommentsActivity.getCommentEdit(activity));
			break;
		case 5:
			activity.showProgress();
			break;
		case 6:
			activity.dismissProgress();
			break;
		default:
			break;
		}
	}

}

/*
 * Opens the member home page for the sender of one comment: a tap builds an intent from the
 * adapter's context and puts the comment's sender under the "userid" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.model.user.UserCmt;
import com.garvitor.ibody.ui.activity.group.GroupMemberHomePageActivity;

final class CommentClickListener implements View.OnClickListener {
	final UserCommentAdapter adapter;
	private final UserCmt comment;

	CommentClickListener(UserCommentAdapter adapter, UserCmt comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				GroupMemberHomePageActivity.class);
		intent.putExtra("userid", comment.sender);
		adapter.context.startActivity(intent);
	}
}

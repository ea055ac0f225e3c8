package unnamed;

import android.widget.TextView;

import com.garvitor.ibody.widget.roundedimage.RoundImageView;

/**
 * Holds the avatar, nickname, content and time views of one comment row.
 */
final class UserCommentViewHolder {
	final UserCommentAdapter adapter;
	RoundImageView avatar;
	TextView nicknameText;
	TextView contentText;
	TextView timeText;
	UserCommentViewHolder(UserCommentAdapter adapter){
		this.adapter = adapter;
	}
}

/*
 * Caches the nickname and text views of one home comment row.
 */
package unnamed;

import android.widget.TextView;

final class HomeCommentViewHolder {
	final HomeCommentAdapter adapter;
	TextView nicknameText;
	TextView contentText;
	HomeCommentViewHolder(HomeCommentAdapter adapter){
		this.adapter = adapter;
	}
}

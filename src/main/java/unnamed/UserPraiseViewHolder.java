/*
 * Holds the avatar and nickname views of one praise row for reuse.
 */
package unnamed;

import android.widget.TextView;

import com.garvitor.ibody.widget.roundedimage.RoundImageView;

final class UserPraiseViewHolder {
	final UserPraiseAdapter adapter;
	RoundImageView avatar;
	TextView nicknameText;
	UserPraiseViewHolder(UserPraiseAdapter adapter){
		this.adapter = adapter;
	}
}

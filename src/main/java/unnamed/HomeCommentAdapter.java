/*
 * Binds a list of comments to rows that show a nickname and the comment text, reusing each
 * inflated row through a holder kept in its tag. The last item is drawn differently: only its
 * nickname appears, in blue and without a colon, and its text is cleared. Every other row restores
 * the nickname colors captured from the first inflated row.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.user.UserCmt;

import java.util.ArrayList;

public final class HomeCommentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<UserCmt> comments;
	private LayoutInflater inflater;
	/**
	 * Text colors of the nickname view as inflated; captured once so that other rows can undo the
	 * blue a recycled last row may still carry.
	 */
	private ColorStateList defaultNicknameColors;

	public final void setComments(final ArrayList<UserCmt> comments) {
		this.comments = comments;
	}

	public HomeCommentAdapter(Context context,
			final ArrayList<UserCmt> comments) {
		super();
		this.context = context;
		this.comments = comments;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return comments.size();
	}

	@Override
	public final Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HomeCommentViewHolder holder;
		if (convertView == null) {
			holder = new HomeCommentViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_home_comments,
					null);
			holder.nicknameText = (TextView) convertView
					.findViewById(R.id.txt_comments_nickname);
			if (defaultNicknameColors == null) {
				defaultNicknameColors = holder.nicknameText.getTextColors();
			}
			holder.contentText = (TextView) convertView
					.findViewById(R.id.txt_comments_msg);
			convertView.setTag(holder);
		} else {
			holder = (HomeCommentViewHolder) convertView.getTag();
		}
		UserCmt item = comments.get(position);
		// Example: with 5 comments only position 4 takes this branch; with a single comment its
		// only row does.
		if (position == comments.size() - 1) {
			holder.nicknameText.setText(item.nickName);
			holder.nicknameText.setTextColor(context.getResources().getColor(
					R.color.text_blue));
			holder.contentText.setText("");
		} else {
			holder.nicknameText.setText(item.nickName + ":");
			holder.nicknameText.setTextColor(defaultNicknameColors);
			holder.contentText.setText(item.content);
		}
		return convertView;
	}
}

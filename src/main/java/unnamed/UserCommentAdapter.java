/*
 * Shows a comment list: each row has the sender's nickname, text, a formatted time and an avatar,
 * and tapping the avatar opens the sender's home page through CommentClickListener. Comments and
 * their senders come from one response and are matched by sender ID to find the avatar URL. A
 * cached bitmap is shown at once when the loader has one; otherwise a default face stays until
 * CommentAvatarCallback sets the bitmap on a row whose tag still matches.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.user.UserCmt;
import com.garvitor.ibody.model.user.UserLite;
import com.garvitor.ibody.model.user.dto.UserCmdListResp;
import com.garvitor.ibody.widget.roundedimage.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class UserCommentAdapter extends BaseAdapter {
	Context context;
	private ArrayList<UserCmt> comments;
	private ArrayList<UserLite> commentUsers;
	private LayoutInflater inflater;
	private AsyncImageLoader imageLoader;

	public final void setComments(final ArrayList<UserCmt> comments) {
		this.comments = comments;
	}

	public final void setCommentUsers(final ArrayList<UserLite> commentUsers) {
		this.commentUsers = commentUsers;
	}
	
	public UserCommentAdapter(Context context,
			final UserCmdListResp commentListResp) {
		super();

		// Null lists in the response become empty lists, so getCount and the sender lookup find a
		// list for data given here.
		if (commentListResp.cmtList == null) {
			comments = new ArrayList<UserCmt>();
		} else {
			comments = commentListResp.cmtList;
		}
		if (commentListResp.cmtUserList == null) {
			commentUsers = new ArrayList<UserLite>();
		} else {
			commentUsers = commentListResp.cmtUserList;
		}
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new AsyncImageLoader();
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
		UserCommentViewHolder holder;
		if (convertView == null) {
			holder = new UserCommentViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_user_comments,
					null);
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.img_head);
			holder.nicknameText = (TextView) convertView
					.findViewById(R.id.txt_nickname);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.txt_comments_content);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.txt_create_time);
			convertView.setTag(holder);
		} else {
			holder = (UserCommentViewHolder) convertView.getTag();
		}
		// Formats as month-day hour:minute in the device locale; a new formatter is built on every
		// bind.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

		UserCmt commentItem = comments.get(position);
		String commentTimeStr = commentItem.createTime;
		// An empty createTime is shown as is; otherwise DateUtils parses it and it is reformatted.
		if (!TextUtils.isEmpty(commentTimeStr)) {
			Calendar createTime = DateUtils
					.parseCompactMillisToCalendar(commentItem.createTime);
		 	commentTimeStr = sdf.format(createTime.getTime());
		}
		holder.nicknameText.setText(commentItem.nickName);
		holder.contentText.setText(commentItem.content);
		holder.timeText.setText(commentTimeStr);

		// Look up the sender's avatar among the comment users
		String imageUrl = null;
		// Result: the matching user's head URL; an empty string when the list has users but none
		// match; null when the list is null or empty. Example: sender B with users A and B gives
		// B's URL.
		if (commentUsers != null && commentUsers.size() > 0) {
			for (int i = 0; i < commentUsers.size(); i++) {
				UserLite lite = commentUsers.get(i);
				if (commentItem.sender.equals(lite.userID)) {
					imageUrl = lite.userEX.getHeadPicUrl();
					break;
				}
				imageUrl = "";
			}
		}
		RoundImageView cacheAvatar = holder.avatar;
		// The tag is set before loading so the callback can tell whether the row has since been
		// recycled for another URL.
		holder.avatar.setTag(imageUrl);
		Bitmap bitmapCache = imageLoader.loadBitmap(imageUrl,
				new CommentAvatarCallback(this, cacheAvatar));
		if (bitmapCache == null) {
			cacheAvatar
					.setImageResource(R.drawable.ic_face_default);
		} else {
			cacheAvatar.setImageBitmap(bitmapCache);
		}
		
		holder.avatar.setOnClickListener(new CommentClickListener(this, commentItem));
		return convertView;
	}

}

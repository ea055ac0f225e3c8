/*
 * Lists users as rows with a nickname and an avatar loaded through the adapter's AsyncImageLoader,
 * reusing rows through a holder in the view's tag; a cached bitmap shows at once, otherwise a
 * default face stays until PraiseAvatarCallback sets the loaded bitmap on a row whose tag still
 * matches.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.user.UserLite;
import com.garvitor.ibody.widget.roundedimage.RoundImageView;

import java.util.ArrayList;

public final class UserPraiseAdapter extends BaseAdapter {
	private ArrayList<UserLite> users;
	private LayoutInflater inflater;
	private AsyncImageLoader imageLoader;

	/**
	 * Replaces the list reference; rows pick it up the next time the list view asks for them.
	 */
	public final void setUsers(ArrayList<UserLite> users) {
		this.users = users;
	}

	public UserPraiseAdapter(Context context, ArrayList<UserLite> users) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.users = users;
		this.imageLoader = new AsyncImageLoader();
	}

	@Override
	public final int getCount() {
		return users.size();
	}

	@Override
	public final Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		UserPraiseViewHolder holder;
		if (convertView == null) {
			holder = new UserPraiseViewHolder(this);
			convertView = this.inflater.inflate(R.layout.list_item_user_praises,
					null);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.img_head);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.txt_nickname);
			convertView.setTag(holder);
		} else {
			holder = (UserPraiseViewHolder) convertView.getTag();
		}
		String imageUrl = null;
		String nickName = null;
		// A null entry leaves both nickname and URL null; a missing userEX leaves only the URL
		// null.
		if (this.users != null && this.users.size() > 0) {
			UserLite lite = this.users.get(position);
			if (lite != null) {
				nickName = lite.nickName;
				if (lite.userEX != null) {
					imageUrl = lite.userEX.getHeadPicUrl();
				}
			}
		}
		holder.nicknameText.setText(nickName);

		// Tagging before the load lets the callback skip rows recycled for another URL in the
		// meantime.
		holder.avatar.setTag(imageUrl);
		RoundImageView cacheAvatar = holder.avatar;
		Bitmap bitmapCache = this.imageLoader.loadBitmap(imageUrl,
				new PraiseAvatarCallback(this, cacheAvatar));
		// Without a cached bitmap the default face shows until the callback delivers one.
		if (bitmapCache == null) {
			cacheAvatar.setImageResource(R.drawable.ic_face_default);
		} else {
			cacheAvatar.setImageBitmap(bitmapCache);
		}
		return convertView;
	}
	
}

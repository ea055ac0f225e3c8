/*
 * Lists selectable users with an avatar and a nickname. getView reuses a UserItemHolder and loads
 * the avatar through ImageUtils with the URL stored as the view tag. When there is no URL it
 * clears the tag and shows a default header image. setUsers replaces the backing list without
 * notifying the view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.user.UserLite;

import java.util.ArrayList;

public final class UserSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private AsyncImageLoader imageLoader = new AsyncImageLoader();
    private ArrayList<UserLite> users;

    public UserSelectAdapter(Context context, ArrayList<UserLite> arrayList) {
        this.users = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.users.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position rather than the user, so callers must look the user up in
        // their own list.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    public final void setUsers(ArrayList<UserLite> arrayList) {
        this.users = arrayList;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        UserItemHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.layout_group_add_user_list_item, null);
            holder = new UserItemHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.picImage);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameText);
            convertView.setTag(holder);
        } else {
            holder = (UserItemHolder) convertView.getTag();
        }
        String headPicUrl;
        // A missing userEX and a null URL are treated alike, but an empty URL still goes to the
        // loader.
        if (((UserLite) this.users.get(position)).userEX == null || ((UserLite) this.users.get(position)).userEX.getHeadPicUrl() == null) {
            headPicUrl = null;
        } else {
            headPicUrl = ((UserLite) this.users.get(position)).userEX.getHeadPicUrl();
        }
        if (headPicUrl != null) {
            holder.avatarView.setTag(headPicUrl);
            ImageUtils.loadImage(this.imageLoader, headPicUrl, holder.avatarView);
        } else {
            // Clearing the tag removes the URL left by the view's previous user.
            holder.avatarView.setTag(null);
            holder.avatarView.setImageResource(R.drawable.ic_general_header_default);
        }
        if (((UserLite) this.users.get(position)).nickName == null) {
            // A null nickname shows the literal text "default" rather than an empty cell.
            holder.nameView.setText("default");
        } else {
            holder.nameView.setText(((UserLite) this.users.get(position)).nickName.toString());
        }
        return convertView;
    }
}

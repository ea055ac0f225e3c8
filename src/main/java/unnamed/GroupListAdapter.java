/*
 * Shows the user's groups as rows with a name and a header image. getView reuses a GroupViewHolder
 * and writes the group name, or an empty string. For the header it uses the group picture when
 * there is one, otherwise a mosaic of member avatar URLs, and clears it when the group record is
 * missing. setGroups swaps the list but leaves notifying the view to the caller.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.MyGroup;
import com.garvitor.ibody.model.user.UserEX;
import com.garvitor.ibody.widget.roundedimage.CustomGroupHeaderView;

import java.util.ArrayList;

public final class GroupListAdapter extends BaseAdapter {
    private ArrayList<MyGroup> groups;
    private LayoutInflater inflater;
    private AsyncImageLoader imageLoader;

    public GroupListAdapter(Context context, ArrayList<MyGroup> groups) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = new AsyncImageLoader();
        this.groups = groups;
    }

    public final void setGroups(ArrayList<MyGroup> groups) {
        this.groups = groups;
    }

    @Override
    public final int getCount() {
        // groups must be non-null here, whether it came from the constructor or from setGroups.
        return this.groups.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder(this);
            view = this.inflater.inflate(R.layout.list_item_home_group, null);
            holder.headerView = (CustomGroupHeaderView) view.findViewById(R.id.img_group_head);
            holder.nameText = (TextView) view.findViewById(R.id.txt_group_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder) view.getTag();
        }
        MyGroup myGroup = (MyGroup) this.groups.get(position);
        // Covers both a missing group record and a blank name, so a recycled row never keeps the
        // previous group's name.
        if (myGroup.group == null || TextUtils.isEmpty(myGroup.group.groupName)) {
            holder.nameText.setText("");
        } else {
            holder.nameText.setText(myGroup.group.groupName);
        }
        if (myGroup.group != null) {
            if (TextUtils.isEmpty(myGroup.group.groupPicUrl)) {
                // No group picture: show the members' avatars instead
                ArrayList<UserEX> userExList = myGroup.userExList;
                ArrayList<String> arrayList = new ArrayList<>();
                if (userExList != null && userExList.size() > 0) {
                    // Each member's avatar URL is added in list order without filtering; an empty
                    // or missing member list yields an empty array.
                    for (int i = 0; i < userExList.size(); i++) {
                        arrayList.add(userExList.get(i).getHeadPicUrl());
                    }
                }
                holder.headerView.setAvatarUrls(arrayList.toArray(new String[0]), this.imageLoader);
            } else {
                holder.headerView.setSingleAvatarUrl(myGroup.group.groupPicUrl, this.imageLoader);
            }
        } else {
            // Passing a null URL and a null loader resets the header so a recycled row shows no
            // stale image.
            holder.headerView.setSingleAvatarUrl(null, null);
        }
        return view;
    }
}

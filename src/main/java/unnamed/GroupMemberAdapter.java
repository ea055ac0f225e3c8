/*
 * Shows a group's members as avatar-and-name cells. The last entry becomes the add-member cell
 * when the user is a manager or addGroupUserAuth is anything but 2. That cell gets the default
 * avatar, opens the create screen on tap and cannot be deleted. getView recomputes
 * isAddMemberAllowed, loads avatars asynchronously with tag checks, and attaches fresh listeners
 * that carry the row position and read the members, activity, groupId and flags from the adapter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.Group;
import com.garvitor.ibody.model.group.GroupUser;
import com.garvitor.ibody.widget.roundedimage.RoundImageView;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseAdapter {
    static final String TAG = GroupMemberAdapter.class.getSimpleName();
    Activity activity;
    String groupId;
    private Bitmap defaultAvatar = null;
    private AsyncImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * Starts false and is set only in getView, so the constructor's check depends on isManager
     * alone.
     */
    boolean isAddMemberAllowed = false;
    boolean isManager;
    ArrayList<GroupUser> members;

    private Group group;

    public GroupMemberAdapter(Context context, ArrayList<GroupUser> arrayList, boolean isManager, Group group, String groupId) {
        this.activity = (Activity) context;
        this.members = arrayList;
        this.isManager = isManager;
        this.inflater = LayoutInflater.from(this.activity);
        this.imageLoader = new AsyncImageLoader();
        this.groupId = groupId;
        this.group = group;
        if (this.isManager || this.isAddMemberAllowed) {
            this.defaultAvatar = BitmapUtils.decodeResource(this.activity, R.drawable.avatar_default);
        }
    }

    /**
     * Returns the live list, not a copy, so removals made by DeleteConfirmListener show through
     * it.
     */
    public final ArrayList<GroupUser> getMembers() {
        return this.members;
    }

    public final void setGroup(Group group){
        this.group = group;
    }

    public final void setMembers(ArrayList<GroupUser> arrayList) {
        this.members = arrayList;
    }

    @Override
    public int getCount() {
        return this.members.size();
    }

    @Override
    public Object getItem(int position) {
        return this.members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MemberViewHolder holder;
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.list_item_group_member, null);
            holder = new MemberViewHolder(this);
            holder.avatarView = (RoundImageView) view.findViewById(R.id.img_member_head);
            holder.nameView = (TextView) view.findViewById(R.id.txt_member_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MemberViewHolder) view.getTag();
        }
        // This is recomputed on each bind and shared by the whole adapter, so listeners see the
        // value from the latest bind. With addGroupUserAuth 1 it becomes true; with 2, or a
        // missing group or gAuth, it becomes false.
        if ((this.group != null) && (this.group.gAuth != null)) {
            if (this.group.gAuth.addGroupUserAuth != 2) {
                this.isAddMemberAllowed = true;
            } else {
                this.isAddMemberAllowed = false;
            }
        } else {
            this.isAddMemberAllowed = false;
        }
        String str = null;
        if ((this.members.get(position)).userEX != null) {
            str = (this.members.get(position)).userEX.getHeadPicUrl();
        }
        // The URL tag lets MemberAvatarCallback drop loads meant for an earlier row; it is null
        // when the member has no userEX.
        holder.avatarView.setTag(str);
        ImageView imageView = holder.avatarView;
        Bitmap bitmap = this.imageLoader.loadBitmap(str, new MemberAvatarCallback(this, imageView));
        if (bitmap == null) {
            // The last item is the "add member" entry for managers or when adding is allowed
            if (this.isManager && position == this.members.size() - 1) {
                this.defaultAvatar = BitmapUtils.decodeResource(this.activity, R.drawable.avatar_default);
                imageView.setImageBitmap(this.defaultAvatar);
            } else if (!this.isAddMemberAllowed) {
                imageView.setImageResource(R.drawable.avatar2);
            } else if (position == this.members.size() - 1) {
                this.defaultAvatar = BitmapUtils.decodeResource(this.activity, R.drawable.avatar_default);
                imageView.setImageBitmap(this.defaultAvatar);
            } else {
                imageView.setImageResource(R.drawable.avatar2);
            }
        } else {
            imageView.setImageBitmap(bitmap);
        }
        if (this.members.get(position) == null) {
            holder.nameView.setText("");
        } else {
            holder.nameView.setText((this.members.get(position)).nickname);
        }

        // New listeners on each bind capture the current position and replace those left from the
        // recycled view's previous row.
        MemberClickListener memberClickListener = new MemberClickListener(this, position);
        imageView.setOnClickListener(memberClickListener);
        MemberLongClickListener memberLongClickListener = new MemberLongClickListener(this, position);
        imageView.setOnLongClickListener(memberLongClickListener);

        return view;
    }
}

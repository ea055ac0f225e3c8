/*
 * Binds a cursor of the user's groups to list rows showing a title with a count, the user's rank,
 * a header image and divider lines. Columns are read by fixed index: 1 is the group ID, 3 the
 * name, 4 the number shown in parentheses, 5 the rank and 8 the picture URL. Groups without a
 * picture draw member avatars from groupUserAvatars, which loadMemberAvatars fills from
 * GroupController, so that method must run before such rows are bound. Row taps go to
 * GroupItemClickListener, and content changes go to the registered GroupAdapterListener.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.GroupUser;
import com.garvitor.ibody.widget.roundedimage.CustomGroupHeaderView;

import java.util.ArrayList;
import java.util.HashMap;

public final class GroupListCursorAdapter extends CursorAdapter {
    private GroupController dataManager;
    /**
     * Maps a group ID to a map of user ID to avatar URL; stays null until loadMemberAvatars finds
     * at least one group.
     */
    private HashMap<String, HashMap<String, String>> groupUserAvatars = null;
    private AsyncImageLoader imageLoader = new AsyncImageLoader();
    private GroupAdapterListener listener;
    /**
     * Left indent for the divider lines of rows other than the first: 15 dp converted to pixels
     * once.
     */
    private int marginLeft;
    private final LayoutInflater inflater;

    Context context;

    public GroupListCursorAdapter(Context context) {
        // Starts with no cursor and with auto-requery disabled.
        super(context, null, false);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataManager = GroupController.getInstance();
        this.marginLeft = ImageUtils.dpToPx(this.context, 15.0f);
    }

    public final void setOnGroupChangeListener(GroupAdapterListener groupAdapterListener) {
        this.listener = groupAdapterListener;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        GroupListItemHolder itemHolder = new GroupListItemHolder();
        View view = this.inflater.inflate(R.layout.layout_group_main_list_item, viewGroup, false);
        itemHolder.topLine = (LinearLayout) view.findViewById(R.id.view_line1);
        itemHolder.bottomLine = (LinearLayout) view.findViewById(R.id.view_line2);
        itemHolder.headerView = (CustomGroupHeaderView) view.findViewById(R.id.view_group_header);
        itemHolder.titleView = (TextView) view.findViewById(R.id.txt_group_title);
        itemHolder.detailsView = (TextView) view.findViewById(R.id.txt_group_details);
        view.setTag(itemHolder);
        return view;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        String string;
        RelativeLayout.LayoutParams layoutParams;
        GroupListItemHolder itemHolder = (GroupListItemHolder) view.getTag();
        String string2 = cursor.getString(3);
        int i = cursor.getInt(4);
        // The title reads name(count): a name "Runners" with 12 in column 4 gives "Runners(12)".
        itemHolder.titleView.setText(new StringBuilder(String.valueOf(string2)).append("(").append(i).append(")").toString());
        itemHolder.detailsView.setText(this.context.getString(R.string.group_my_rank, new Object[]{Integer.valueOf(cursor.getInt(5))}));
        if (!(itemHolder == null || cursor == null)) {
            if (TextUtils.isEmpty(cursor.getString(8))) {
                // No group picture: use the cached member avatars
                string2 = cursor.getString(1);
                // Only users with a non-empty avatar URL were stored, so the map can hold fewer
                // URLs than the group has members.
                HashMap hashMap = (HashMap) this.groupUserAvatars.get(string2);
                if (hashMap == null) {
                    itemHolder.headerView.setAvatarUrls(null, null);
                } else {
                    // HashMap values come out in an order not tied to member order.
                    itemHolder.headerView.setAvatarUrls((String[]) hashMap.values().toArray(new String[0]), this.imageLoader);
                }
            } else {
                itemHolder.headerView.setSingleAvatarUrl(cursor.getString(8), this.imageLoader);
            }
        }
        string2 = cursor.getString(1);
        string = cursor.getString(3);
        view.setOnClickListener(new GroupItemClickListener(this, string2, string));
        // Dividers (0 is View.VISIBLE, 8 is View.GONE): the first row gets a full-width top line,
        // plus a full-width bottom line when it is the only row. Middle rows get only an indented
        // top line. The last row gets an indented top line and a full-width bottom line. With
        // three rows that gives a full top, then an indented top, then an indented top with a full
        // bottom.
        if (cursor.isFirst()) {
            layoutParams = (RelativeLayout.LayoutParams) itemHolder.topLine.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            itemHolder.topLine.setLayoutParams(layoutParams);
            // Margins and visibility are set on every branch because recycled views keep the
            // previous row's layout.
            itemHolder.topLine.setVisibility(0);
            if (cursor.getCount() == 1) {
                layoutParams = (RelativeLayout.LayoutParams) itemHolder.bottomLine.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                itemHolder.bottomLine.setLayoutParams(layoutParams);
                itemHolder.bottomLine.setVisibility(0);
            } else {
                itemHolder.bottomLine.setVisibility(8);
            }
        } else if (cursor.isLast()) {
            layoutParams = (RelativeLayout.LayoutParams) itemHolder.topLine.getLayoutParams();
            layoutParams.setMargins(this.marginLeft, 0, 0, 0);
            itemHolder.topLine.setLayoutParams(layoutParams);
            itemHolder.topLine.setVisibility(0);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) itemHolder.bottomLine.getLayoutParams();
            layoutParams2.setMargins(0, 0, 0, 0);
            itemHolder.bottomLine.setLayoutParams(layoutParams2);
            itemHolder.bottomLine.setVisibility(0);
        } else {
            layoutParams = (RelativeLayout.LayoutParams) itemHolder.topLine.getLayoutParams();
            layoutParams.setMargins(this.marginLeft, 0, 0, 0);
            itemHolder.topLine.setLayoutParams(layoutParams);
            itemHolder.topLine.setVisibility(0);
            itemHolder.bottomLine.setVisibility(8);
        }
    }

    @Override
    protected final void onContentChanged() {
        // Replaces the superclass behaviour without calling it; the listener is told only when an
        // open cursor is attached and a listener is registered.
        if (getCursor() != null && !getCursor().isClosed() && this.listener != null) {
            this.listener.onGroupsChanged();
        }
    }

    public final void loadMemberAvatars() {
        ArrayList<String> groupIds = this.dataManager.getGroupIds();
        // With no group IDs the existing map is left as it was, which may still be null.
        if (groupIds != null && groupIds.size() != 0) {
            this.groupUserAvatars = new HashMap<>();
            for (String str : groupIds) {
                ArrayList<GroupUser> users = this.dataManager.getGroupUsers(str);
                // Groups without users get no entry, so bindView clears their header.
                if (users != null && users.size() > 0) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    for (GroupUser groupUser : users) {
                        if (groupUser.userEX != null && !DataUtils.isEmpty(groupUser.userEX.getHeadPicUrl())) {
                            // Keyed by user ID, so a user who appears twice in a group adds one
                            // URL.
                            hashMap.put(groupUser.userID, groupUser.userEX.getHeadPicUrl());
                        }
                    }
                    this.groupUserAvatars.put(str, hashMap);
                }
            }
        }
    }
}

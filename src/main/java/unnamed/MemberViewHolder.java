/*
 * Caches a member cell's avatar and name views in the view tag for GroupMemberAdapter.getView to
 * reuse.
 */
package unnamed;

import android.widget.TextView;

import com.garvitor.ibody.widget.roundedimage.RoundImageView;

final class MemberViewHolder {
    final GroupMemberAdapter adapter;

    RoundImageView avatarView;
    TextView nameView;

    MemberViewHolder(GroupMemberAdapter groupMemberAdapter){
        this.adapter = groupMemberAdapter;
    }
}

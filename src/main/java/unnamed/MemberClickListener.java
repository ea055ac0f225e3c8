/*
 * Handles a tap on a member cell. For a manager, or when adding is allowed, the last cell opens
 * the group creation screen flagged as coming from a manager; any other tap opens that member's
 * home page by user ID.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.model.group.GroupUser;
import com.garvitor.ibody.ui.activity.group.GroupCreateMainActivity;
import com.garvitor.ibody.ui.activity.group.GroupMemberHomePageActivity;

final class MemberClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;

    private final int position;

    MemberClickListener(GroupMemberAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {

        Object obj = GroupMemberAdapter.TAG;
        String str = "---isManager=" + adapter.isManager + "  isAddMember=" + adapter.isAddMemberAllowed + "  index=" + this.position + "  list.size()=" + adapter.members.size();
        if (adapter.isManager || adapter.isAddMemberAllowed) {
            // The flags are read from the adapter at click time, so isAddMemberAllowed reflects
            // the latest getView rather than this cell's own bind.
            if (this.position == adapter.members.size() - 1) {
                obj = GroupMemberAdapter.TAG;
                Intent intent = new Intent(adapter.activity, GroupCreateMainActivity.class);
                intent.putExtra("is_from_manager", true);
                // Started for result with request code 0, so the result comes back to the hosting
                // activity.
                adapter.activity.startActivityForResult(intent, 0);
                return;
            }
        }
        obj = GroupMemberAdapter.TAG;
        Intent intent2 = new Intent(adapter.activity, GroupMemberHomePageActivity.class);
        intent2.putExtra("userid", ((GroupUser) adapter.members.get(this.position)).userID);
        adapter.activity.startActivity(intent2);
    }
}

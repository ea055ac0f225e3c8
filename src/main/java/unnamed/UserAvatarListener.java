/*
 * Click handler for a user's avatar that starts GroupMemberHomePageActivity from the adapter's
 * activity, passing the user's userID under the "userid" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.model.user.UserLite;
import com.garvitor.ibody.ui.activity.group.GroupMemberHomePageActivity;

final class UserAvatarListener implements View.OnClickListener {
    final UserListAdapter adapter;
    private final UserLite user;

    UserAvatarListener(UserListAdapter adapter, UserLite user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.activity, GroupMemberHomePageActivity.class);
        intent.putExtra("userid", user.userID);
        adapter.activity.startActivity(intent);
    }
}

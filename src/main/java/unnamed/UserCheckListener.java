/*
 * Handles taps on a user row's checkbox and reports the toggled state to the adapter's handler,
 * sending the same UserLite the row shows: what 1 when checked, what 2 when unchecked. The
 * CheckBox has already toggled when onClick runs.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.user.UserLite;

final class UserCheckListener implements View.OnClickListener {
    final UserListAdapter adapter;
    private final UserLite user;
    private final UserViewHolder holder;

    UserCheckListener(UserListAdapter adapter, UserLite user,
            UserViewHolder holder) {
        this.adapter = adapter;
        this.user = user;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The current user cannot be selected: a toast is shown, the box is cleared and nothing is
        // sent.
        if (user.userID.equals(SportApplication.getCurrentUserId())) {
            ToastUtil.showToast(adapter.activity, R.string.group_add_self_error);
            holder.checkBox.setChecked(false);
        } else if (!holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            adapter.handler.sendMessage(adapter.handler.obtainMessage(2, user));
        } else {
            holder.checkBox.setChecked(true);
            adapter.handler.sendMessage(adapter.handler.obtainMessage(1, user));
        }
    }
}

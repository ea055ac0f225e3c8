/*
 * On a long press by a manager, asks for confirmation before removing the member at this position,
 * with DeleteConfirmListener on the confirm button; the last cell is never offered.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.R;

final class MemberLongClickListener implements View.OnLongClickListener {
    final GroupMemberAdapter adapter;

    private final int position;

    MemberLongClickListener(GroupMemberAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (adapter.isManager && this.position != adapter.members.size() - 1) {
            ConfirmDialog confirmDialog = new ConfirmDialog(adapter.activity);
            confirmDialog.setTitle(R.string.group_member_del_dialog_title);
            confirmDialog.setMessage(R.string.group_member_del_dialog_text);
            confirmDialog.setPositiveButton(R.string.confirm, new DeleteConfirmListener(this, confirmDialog, this.position));
            confirmDialog.setNegativeButton(R.string.cancel, null);
            confirmDialog.show();
        }
        // Returns true on every path, so the long press is consumed even when no dialog opens.
        return true;
    }
}

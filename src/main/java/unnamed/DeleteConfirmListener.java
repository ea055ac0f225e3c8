/*
 * Runs when a manager confirms removal of a member: it closes the dialog, then, given a network
 * and a chosen member other than the current user, sends a removal request, asks for a group sync
 * and drops the member from the local list.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.group.dto.DelUserInGroupReq;

import java.util.ArrayList;

final class DeleteConfirmListener implements View.OnClickListener {
    final MemberLongClickListener longClickListener;

    private final ConfirmDialog dialog;

    /**
     * Index into the adapter's member list, fixed when the long-click listener was created for
     * that row.
     */
    private final int position;

    DeleteConfirmListener(MemberLongClickListener memberLongClickListener, ConfirmDialog confirmDialog, int i) {
        this.longClickListener = memberLongClickListener;
        this.dialog = confirmDialog;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        GroupMemberAdapter groupMemberAdapter = this.longClickListener.adapter;
        if (groupMemberAdapter.members != null) {
            String str = groupMemberAdapter.members.get(this.position).userID;
            if (!DeviceUtils.isNetworkAvailable(SportApplication.getInstance().getAppContext())) {
                ToastUtil.showToast(groupMemberAdapter.activity, R.string.error_network);
            } else if (SportApplication.getCurrentUserId().equals(str)) {
                ToastUtil.showToast(groupMemberAdapter.activity, R.string.group_member_del_own);
            } else {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(str);
                DelUserInGroupReq delUserInGroupReq = new DelUserInGroupReq();
                delUserInGroupReq.groupID = groupMemberAdapter.groupId;
                delUserInGroupReq.userIDList = arrayList;
                GroupController.getInstance().removeUserFromGroup(delUserInGroupReq);
                GroupController.getInstance().requestSyncGroups();
                // The local removal happens right after the request so the list changes without
                // waiting for the sync. Later rows shift down by one, and notifyDataSetChanged
                // rebinds them with listeners holding the new positions.
                groupMemberAdapter.members.remove(this.position);
                groupMemberAdapter.notifyDataSetChanged();
            }
        }
    }
}

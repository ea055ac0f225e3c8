/*
 * Handles a tap on the agree button of a join-request row: it builds an approval request for the
 * stored applicant and the adapter's group, hands it to the group controller, and relabels the
 * button.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.garvitor.ibody.R;
import com.garvitor.ibody.model.group.dto.ApproveAddGroupReq;
import com.garvitor.ibody.ui.activity.SportsBaseActivity;

final class ApplyButtonClickListener implements View.OnClickListener {
    final GroupApplyAdapter adapter;
    /**
     * Copied when the row is bound, so each listener keeps its own row's applicant even though the
     * adapter's field is overwritten on every bind.
     */
    private final String applyUserId;

    ApplyButtonClickListener(GroupApplyAdapter adapter, String applyUserId) {
        this.adapter = adapter;
        this.applyUserId = applyUserId;
    }

    @Override
    public final void onClick(View view) {
        // The approval is sent only with a network. Without one, the network-error toast appears.
        if (SportsBaseActivity.isNetworkAvailable()) {
            ApproveAddGroupReq approveAddGroupReq = new ApproveAddGroupReq();
            approveAddGroupReq.groupID = this.adapter.groupId;
            approveAddGroupReq.applyUserID = this.applyUserId;
            approveAddGroupReq.approveFlag = "0";
            GroupController.getInstance().approveJoinGroup(approveAddGroupReq);
            ((Button) view).setText(R.string.group_member_added);
            return;
        }
        ToastUtil.showToast(this.adapter.activity, R.string.error_network);
    }
}

/*
 * Click listener that opens GroupManageActivity for the group shown in NationalRankingActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.ui.activity.group.GroupManageActivity;
import com.garvitor.ibody.ui.activity.group.NationalRankingActivity;

/**
 * OnClickListener for jump to group manage page in NationalRankingActivity
 */
public final class NationalRankingManageClickListener implements View.OnClickListener {
    final NationalRankingActivity activity;

    public NationalRankingManageClickListener(NationalRankingActivity activity) {
        this.activity = activity;
    }

    /**
     * Jump to group manage page
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, GroupManageActivity.class);
        // groupId is read when the click happens, so the latest value on the activity is passed
        // under the GROUP_ID extra.
        intent.putExtra("GROUP_ID", activity.groupId);
        activity.startActivity(intent);
    }

}

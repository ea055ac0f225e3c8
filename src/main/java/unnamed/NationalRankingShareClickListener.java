/*
 * Click listener that opens GroupRankingShareActivity from NationalRankingActivity. It passes the
 * group name and the user's rank and step count, all read from the activity at click time.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.R;
import com.garvitor.ibody.ui.activity.group.GroupRankingShareActivity;
import com.garvitor.ibody.ui.activity.group.NationalRankingActivity;

/**
 * OnClickListener for share to friend in NationalRankingActivity
 */
public final class NationalRankingShareClickListener implements View.OnClickListener {
    final NationalRankingActivity activity;

    public NationalRankingShareClickListener(NationalRankingActivity activity) {
        this.activity = activity;
    }

    /**
     * Open share page
     */
    @Override
    public final void onClick(View v) {
        // Without a network connection, only an error toast is shown and no screen opens.
        if (!NationalRankingActivity.isNetworkAvailable()) {
            ToastUtil.showToast(activity, R.string.error_network);
        } else {
            Intent intent = new Intent();
            // GROUP_NAME, POSITION and STEPS are the extra keys the share screen has to read to
            // get these values.
            intent.putExtra("GROUP_NAME", activity.groupName);
            intent.putExtra("POSITION", activity.myRank);
            intent.putExtra("STEPS", activity.mySteps);
            intent.setClass(activity, GroupRankingShareActivity.class);
            activity.startActivity(intent);
        }
    }

}

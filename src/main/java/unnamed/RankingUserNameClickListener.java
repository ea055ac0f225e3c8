/*
 * Click listener for a user name in the ranking list. It opens GroupMemberHomePageActivity for the
 * user held in the RankingInfo given when the listener was created.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.model.rank.RankingInfo;
import com.garvitor.ibody.ui.activity.group.GroupMemberHomePageActivity;
import com.garvitor.ibody.ui.activity.group.NationalRankingActivity;

/**
 * OnClickListener for user name click in NationalRankingActivity
 */
public final class RankingUserNameClickListener implements View.OnClickListener {
	final NationalRankingActivity activity;
    private final RankingInfo info;

    public RankingUserNameClickListener(NationalRankingActivity activity, RankingInfo info) {
        this.activity = activity;
        this.info = info;
    }

    /**
     * Open user home page
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, GroupMemberHomePageActivity.class); 
        // info.userID goes under the lowercase key userid, the same key the other ranking-user
        // listeners use for the home page.
        intent.putExtra("userid", info.userID); //获取用户ID
        activity.startActivity(intent);
    }
}

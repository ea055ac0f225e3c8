/*
 * Click listener built for one ranking entry. It opens GroupMemberHomePageActivity for the user in
 * the RankingInfo captured at construction, whatever part of the row was tapped.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.model.rank.RankingInfo;
import com.garvitor.ibody.ui.activity.group.GroupMemberHomePageActivity;
import com.garvitor.ibody.ui.activity.group.NationalRankingActivity;

/**
 * OnClickListener for universal info click in NationalRankingActivity
 */
public final class RankingUserClickListener implements View.OnClickListener {
	final NationalRankingActivity activity;
    private final RankingInfo info;

    public RankingUserClickListener(NationalRankingActivity activity, RankingInfo info) {
        this.activity = activity;
        this.info = info;
    }

    /**
     * Open user home page
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, GroupMemberHomePageActivity.class); 
        // The key is lowercase userid, unlike the uppercase extra keys in the other ranking
        // listeners, so the home page has to read this exact spelling.
        intent.putExtra("userid", info.userID); //获取用户ID
        activity.startActivity(intent);
    }
}

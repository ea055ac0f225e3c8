/*
 * Click listener for a user photo in the ranking list. It starts GroupMemberHomePageActivity for
 * the user in the stored RankingInfo, reading the id only when tapped.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.model.rank.RankingInfo;
import com.garvitor.ibody.ui.activity.group.GroupMemberHomePageActivity;
import com.garvitor.ibody.ui.activity.group.NationalRankingActivity;

/**
 * OnClickListener for user photo click in NationalRankingActivity
 */
public final class RankingUserPhotoClickListener implements View.OnClickListener {
	final NationalRankingActivity activity;
    private final RankingInfo info;

    public RankingUserPhotoClickListener(NationalRankingActivity activity, RankingInfo info) {
        this.activity = activity;
        this.info = info;
    }

    /**
     * Open user home page
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, GroupMemberHomePageActivity.class); 
        // The id is sent under the key userid, matching the name and row listeners, so all three
        // open the same home page the same way.
        intent.putExtra("userid", info.userID); //获取用户ID
        activity.startActivity(intent);
    }
}

/*
 * Opens the member home page for the user of one ranking row, taking the context from the adapter
 * and sending the row's userID under the "userid" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garvitor.ibody.model.rank.RankingInfo;
import com.garvitor.ibody.ui.activity.group.GroupMemberHomePageActivity;

final class RankingItemClickListener implements View.OnClickListener {
	private final RankingInfo rankingInfo;
	final RankingAdapter adapter;
	RankingItemClickListener(RankingAdapter adapter, RankingInfo rankingInfo){
		this.adapter = adapter;
		this.rankingInfo = rankingInfo;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, GroupMemberHomePageActivity.class);
		intent.putExtra("userid", rankingInfo.userID);
		adapter.context.startActivity(intent);
	}
}

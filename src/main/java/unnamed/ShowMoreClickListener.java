/*
 * Expands the ranking after a tap on the current user's show-more layout: it hides that layout,
 * turns show-more off and refills the adapter's own list from GroupController's rankings for the
 * same rankType, starting at index 3.
 */
package unnamed;

import android.view.View;

import com.garvitor.ibody.model.rank.RankingInfo;

import java.util.List;

final class ShowMoreClickListener implements View.OnClickListener {
	private final RankingViewHolder holder;
	final RankingAdapter adapter;
	ShowMoreClickListener(RankingAdapter adapter, RankingViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		List<RankingInfo> rankings = GroupController.getInstance()
				.getRankings(adapter.rankType);
		holder.currentUserLayout.setVisibility(View.GONE);
		adapter.showMoreEnabled = false;
		adapter.rankings.clear();
		// The national ranking leaves out its last entry
		if ("NATIONAL_RANKING".equals(adapter.rankType)) {
			// Example: 10 national entries copy indices 3 to 8; for other types 10 entries copy 3
			// to 9.
			for (int i = 3; i < rankings.size() - 1; i++) {
				adapter.rankings.add(rankings.get(i));
			}
			adapter.updateRankings(adapter.rankings);
		} else {
			for (int i = 3; i < rankings.size(); i++) {
				adapter.rankings.add(rankings.get(i));
			}
			adapter.updateRankings(adapter.rankings);
		}
	}
}

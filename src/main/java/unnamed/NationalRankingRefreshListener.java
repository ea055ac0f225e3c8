/*
 * Pull-to-refresh listener that calls refreshRankings on NationalRankingActivity each time the
 * ranking list is pulled; the refreshView argument is not used.
 */
package unnamed;

import android.widget.ListView;

import com.garvitor.ibody.ui.activity.group.NationalRankingActivity;
import com.garvitor.ibody.widget.pulltorefresh.PullToRefreshBase;

/**
 * OnRefreshListener for ranking list in NationalRankingActivity
 */
public final class NationalRankingRefreshListener implements OnRefreshListener<ListView> {
    final NationalRankingActivity activity;

	public NationalRankingRefreshListener(NationalRankingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Refresh rankings
	 */
	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.refreshRankings();
	}
}

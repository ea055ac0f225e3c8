/*
 * ListCallback bound to NationalRankingActivity; it keeps the activity reference and adds no
 * behavior of its own.
 */
package unnamed;

import com.garvitor.ibody.ui.activity.group.NationalRankingActivity;

/**
 * ListCallback for NationalRankingActivity
 */
public final class NationalRankingCallback implements ListCallback {
    final NationalRankingActivity activity;

	public NationalRankingCallback(NationalRankingActivity activity) {
		this.activity = activity;
	}
}

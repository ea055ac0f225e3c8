package com.garvitor.ibody.ui.activity.group;

import android.os.Bundle;

/**
 * Group variant of the national ranking. It reloads on every resume and pull and uses its own
 * choice of rows.
 */
public class GroupRankingActivity extends NationalRankingActivity {
	private final static String TAG = GroupRankingActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		rankingController.requestRanking(rankingType);
		if(loadingView != null)
			loadingView.showLoading();
	}

	@Override
	protected final void onPullToRefresh()
	{
		rankingController.requestRanking(rankingType);
		if(loadingView != null)
			loadingView.showLoading();
	}
	
	@Override
	protected final void doListViewDataSet(String dataSet, int myPos)
	{
		// Rows 0 to 2 are not added here. If myPos is above 4, row 3 is kept, then rows resume
		// from myPos. Example: myPos 7 adds rows 3, 7, 8 and onward.
		if(myPos > 4) {
			if(allRankings.size() > 3)
				shownRankings.add(allRankings.get(3));
			for(int i=myPos; i<allRankings.size(); i++) {
				shownRankings.add(allRankings.get(i));
			}
		} else {
			for(int i=3; i<allRankings.size(); i++) {
				shownRankings.add(allRankings.get(i));
			}
		}
	}
}

/*
 * Group variant of the national ranking screen: it requests the group's rankings on each resume
 * and on refresh, starting the title's loading indicator, and fills displayedRankings from index 3
 * on.
 */
package com.garvitor.ibody.ui.activity.group;

import android.os.Bundle;

public class GroupRankingActivity extends NationalRankingActivity {
	private final static String TAG = GroupRankingActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		groupController.requestGroupRankings(groupId);
		getTitleView(this).startLoading();
	}

	@Override
	public final void refreshRankings()
	{
		groupController.requestGroupRankings(groupId);
		getTitleView(this).startLoading();
	}
	
	@Override
	protected final void populateRankings(String dataSet, int myPos)
	{
		// When myPos is above 4, only index 3 and the entries from myPos onward are added; with
		// myPos 7 and 10 rankings that is indices 3, 7, 8 and 9.
		if(myPos > 4) {
			if(rankings.size() > 3)
				displayedRankings.add(rankings.get(3));
			for(int i=myPos; i<rankings.size(); i++) {
				displayedRankings.add(rankings.get(i));
			}
		} else {
			for(int i=3; i<rankings.size(); i++) {
				displayedRankings.add(rankings.get(i));
			}
		}
	}
}

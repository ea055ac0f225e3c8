/*
 * Returns ranking entries for a last-N-days group ranking request.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.rank.RankingInfo;

import java.util.ArrayList;

public class LastNDaysRankingsInGroupResp {
	public ArrayList<RankingInfo> rangkings;
}

/*
 * Pairs a total count and a beyond-percentage string with a single RankingInfo entry.
 */
package com.garvitor.ibody.model.rank.dto;

import com.garvitor.ibody.model.rank.RankingInfo;

public class SportTodayRankInfoResp {
	public long count;
	public String rankBeyondPer;
	public RankingInfo rankings;
}

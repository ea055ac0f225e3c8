/*
 * Returns ranking entries plus a steps value, the caller's place and a total count.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.rank.RankingInfo;

import java.util.ArrayList;

public class GetLastSevenRankingsInTotalResp {
	public ArrayList<RankingInfo> rankings;
	public int steps;
	public int myPlace;
	public int count;
}

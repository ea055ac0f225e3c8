/*
 * Returns a count alongside an ArrayList of RankingInfo entries.
 */
package com.garvitor.ibody.model.rank.dto;

import com.garvitor.ibody.model.rank.RankingInfo;

import java.util.ArrayList;

public class UserSevenRankingsInTotalResp {
	public int count;
	public ArrayList<RankingInfo> rankings;
}

/*
 * Returns the recommended active users as a list of ranking entries.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.rank.RankingInfo;

import java.util.ArrayList;

public class GetRecommendAtctiveUserResp {
	public ArrayList<RankingInfo> rankings;
}

/*
 * Declares the achievement and ranking queries as method signatures with no behavior of their own.
 * Three of them take a request object and return a matching response object. The daily ranking
 * query takes no argument, so whatever identifies the user has to come from the implementation
 * rather than from the caller.
 */
package com.garvitor.ibody.network;

import com.garvitor.ibody.model.group.dto.GetLastSevenRankingsInTotalReq;
import com.garvitor.ibody.model.group.dto.GetLastSevenRankingsInTotalResp;
import com.garvitor.ibody.model.group.dto.GetRecommendAtctiveUserReq;
import com.garvitor.ibody.model.group.dto.GetRecommendAtctiveUserResp;
import com.garvitor.ibody.model.rank.dto.SportTodayRankInfoResp;
import com.garvitor.ibody.model.rank.dto.UserSevenRankingsInTotalReq;
import com.garvitor.ibody.model.rank.dto.UserSevenRankingsInTotalResp;

public interface IAchievement {

	/**
	 * 获取一定时间段内用户的每日运动计划完成统计 [需要Access-Token]
	 */
	UserSevenRankingsInTotalResp getUserLastSevenRankingsInTotal(
			UserSevenRankingsInTotalReq userSevenRankingsInTotalReq);

	/**
	 * 获取用户当日的运动计划完成排名 [需要Access-Token]
	 */
	SportTodayRankInfoResp getUserDayRankingsInTotal();

	/**
	 * 获取群组中前7天的排名 [需要Access-Token]
	 */
	GetLastSevenRankingsInTotalResp getLastSevenRankingsInTotal(
			GetLastSevenRankingsInTotalReq getLastSevenRankingsInTotalReq);

	/**
	 * 获取推荐关注的活跃用户 [需要Access-Token]
	 */
	GetRecommendAtctiveUserResp getRecommendAtctiveUser(
			GetRecommendAtctiveUserReq getRecommendAtctiveUserReq);
}

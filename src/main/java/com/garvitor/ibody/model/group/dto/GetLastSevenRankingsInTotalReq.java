/*
 * Requests rankings from startN to endN, with int flags for including the caller's own place and a
 * count.
 */
package com.garvitor.ibody.model.group.dto;

public class GetLastSevenRankingsInTotalReq {
	public int type;
	public String userID;
	public int startN;
	/**
	 * 1：需要自己的名次
	 * 0：不需要自己的名次
	 */
	public int needMyPlace;
	public int endN;
	public int needCount;
}

/*
 * Holds four integer options controlling a total-ranking request: type, count, top-N and own
 * place.
 */
package com.garvitor.ibody.model.rank.dto;

public class SportTotalRankInfoReq {
	public int type;
	public int needCount;
	public int needTopN;
	public int needMyPlace;
}

/*
 * Gives the query filters (times, count and condition) as strings, and the categories and keys as
 * string arrays.
 */
package com.garvitor.ibody.model.heart.dto;

public class QueryHeartRateReq {
	public String startTime;
	public String endTime;
	public String count;
	public String condition;
	public String[] dataCategoryList;
	public String[] dataKeyList;
}

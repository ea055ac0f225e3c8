/*
 * Holds a date range and a flag, which is explicitly initialised to 0.
 */
package com.garvitor.ibody.model.sport.dto;

public class SportDataListReq {
	public String startDate;
	public String endDate;
	public int flag = 0;
}

/*
 * Holds a date range plus integer dataFormat and flag options for requesting sleep data.
 */
package com.garvitor.ibody.model.sport.dto;

public class SleepDataListReq {
	public String startDate;
	public String endDate;
	public int dataFormat;
	public int flag;
}

/*
 * Holds the start and end dates for requesting exercise records.
 */
package com.garvitor.ibody.model.sport.dto;

public class SportRecordDataListReq {
	public String startDate;
	public String endDate;
}

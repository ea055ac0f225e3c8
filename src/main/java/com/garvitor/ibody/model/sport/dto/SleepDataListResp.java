/*
 * Holds the array of SleepDataWraper entries that were returned.
 */
package com.garvitor.ibody.model.sport.dto;

public class SleepDataListResp {
	public SleepDataWraper[] sleepDataWrapers;
}

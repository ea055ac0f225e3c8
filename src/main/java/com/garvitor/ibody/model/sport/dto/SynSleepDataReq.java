/*
 * Holds the list of SleepData intervals to synchronise.
 */
package com.garvitor.ibody.model.sport.dto;

import com.garvitor.ibody.model.sport.SleepData;

import java.util.List;

public class SynSleepDataReq {
	public List<SleepData> sleepDataList;
}

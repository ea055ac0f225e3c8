/*
 * Pairs a summary for one sleep section with the array of SleepData intervals that belong to it.
 */
package com.garvitor.ibody.model.sport.dto;

import com.garvitor.ibody.model.sport.SleepData;
import com.garvitor.ibody.model.sport.SleepDataInDay;

public class SleepSectionData {
	public SleepDataInDay sleepSectionDataInSum;
	public SleepData[] sleepSectionDataList;
}

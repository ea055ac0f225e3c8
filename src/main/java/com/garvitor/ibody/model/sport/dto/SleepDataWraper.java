/*
 * Pairs a day's sleep summary with an array of SleepSectionData sections.
 */
package com.garvitor.ibody.model.sport.dto;

import com.garvitor.ibody.model.sport.SleepDataInDay;

public class SleepDataWraper {
	public SleepDataInDay sleepDataInDay;
	public SleepSectionData[] sleepDataList;
}

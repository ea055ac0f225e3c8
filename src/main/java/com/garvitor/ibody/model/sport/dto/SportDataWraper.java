/*
 * Pairs a day's exercise summary with that day's array of SportMinData intervals.
 */
package com.garvitor.ibody.model.sport.dto;

import com.garvitor.ibody.model.sport.SportDataInDay;
import com.garvitor.ibody.model.sport.SportMinData;

public class SportDataWraper {
	public SportDataInDay exerciseDataInDay;
	public SportMinData[] exerciseDataList;
}

/*
 * Holds the list of SportMinData intervals to synchronise.
 */
package com.garvitor.ibody.model.sport.dto;

import com.garvitor.ibody.model.sport.SportMinData;

import java.util.List;

public class SynSportDataReq {
	public List<SportMinData> exerciseDataList;
}

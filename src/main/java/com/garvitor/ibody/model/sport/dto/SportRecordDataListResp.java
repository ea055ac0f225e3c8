/*
 * Holds the list of SportRecordData records that were returned.
 */
package com.garvitor.ibody.model.sport.dto;

import com.garvitor.ibody.model.sport.SportRecordData;

import java.util.List;

public class SportRecordDataListResp {
	public List<SportRecordData> exerciseRecordList;
}

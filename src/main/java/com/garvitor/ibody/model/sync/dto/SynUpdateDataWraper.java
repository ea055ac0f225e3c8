/*
 * Groups DataType entries under one date string inside a sync response.
 */
package com.garvitor.ibody.model.sync.dto;

import com.garvitor.ibody.model.sync.DataType;

public class SynUpdateDataWraper {
	public String date;
	public DataType[] dataTypeList;
}

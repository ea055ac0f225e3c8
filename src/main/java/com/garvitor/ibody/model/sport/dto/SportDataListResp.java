/*
 * Holds the array of SportDataWraper entries that were returned.
 */
package com.garvitor.ibody.model.sport.dto;

public class SportDataListResp {
	public SportDataWraper[] exerciseDataWrapers;
}

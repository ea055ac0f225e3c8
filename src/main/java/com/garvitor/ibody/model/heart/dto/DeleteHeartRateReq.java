/*
 * Holds the string ids of the records to delete, as a plain array.
 */
package com.garvitor.ibody.model.heart.dto;

public class DeleteHeartRateReq {
	public String[] idList;
}

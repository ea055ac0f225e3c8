/*
 * Holds the single string id of the exercise record to delete.
 */
package com.garvitor.ibody.model.sport.dto;

public class SportRecordDeleteReq {
	public String id;
}

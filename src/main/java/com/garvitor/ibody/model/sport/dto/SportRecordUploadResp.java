/*
 * Holds the string id returned for an uploaded record.
 */
package com.garvitor.ibody.model.sport.dto;

public class SportRecordUploadResp {
	public String id;
}

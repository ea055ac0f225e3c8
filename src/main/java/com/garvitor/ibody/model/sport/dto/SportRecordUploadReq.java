/*
 * Describes one exercise session to upload. Distance and calories are floats here, while
 * SportRecordData stores them as strings.
 */
package com.garvitor.ibody.model.sport.dto;

public class SportRecordUploadReq {
	public long trackId;
	
	/**
	 * Defaults to the string "100" unless the caller overrides it.
	 */
	public String exerciseType = "100";
	public String track;
	public String description;
	public long duration;
	public float distance;
	public float calories;
	public String startAddr;
	public String endAddr;
	public String startTime;
	public String endTime;
	public int steps;
	public String id;
}

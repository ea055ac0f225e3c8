/*
 * Holds one heart-rate measurement with its user, server ID, test type, value and creation time.
 */
package com.garvitor.ibody.model.heart;

public class HeartRate {
	public String userid;
	public String heartServerId;
	
	public String heartRecord;
	
	public int heartTestType;
	
	public int heartRateValue;
	
	public String createTime;
	
	public long _id;
	
	/**
	 * Starts at 1 for every new instance unless set otherwise.
	 */
	public int isSend = 1;
	
}

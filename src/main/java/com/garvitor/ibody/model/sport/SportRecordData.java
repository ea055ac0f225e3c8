/*
 * Serializable record of one completed exercise session with its track, addresses, times, steps
 * and duration. Instances sort by start time.
 */
package com.garvitor.ibody.model.sport;

import java.io.Serializable;

public class SportRecordData implements Serializable, Comparable<SportRecordData> {
	private static final long serialVersionUID = 1489071061992556242L;
	/**
	 * A long _id and a String id are kept as two separate fields, and nothing here links them.
	 */
	public long _id;
	public String userID;
	public String distance;
	public String calories;
	public String description;
	public String track;
	public String id;
	public String startAddr;
	public String endAddr;
	public String startTime;
	public String endTime;
	public int steps;
	public long duration;
	public int isSend=1;
	  
	/**
	 * Compares startTime strings lexically, and throws NullPointerException if either startTime is
	 * null.
	 */
	@Override
	public int compareTo(SportRecordData another) {
        return this.startTime.compareTo(another.startTime);
    }
}

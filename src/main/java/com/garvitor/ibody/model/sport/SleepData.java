/*
 * Serializable record of one sleep interval for a user and device, with an integer quality value.
 * Instances sort by start time.
 */
package com.garvitor.ibody.model.sport;

import java.io.Serializable;

public class SleepData implements Serializable, Comparable<SleepData> {
	private static final long serialVersionUID = -6421810372928918188L;
	public String userID;
	public String deviceCode;
	public String startTime;
	public String endTime;
	public int quality;
	public int isSend=1;
	
	/**
	 * Compares startTime strings lexically, which is chronological only if every time uses one
	 * fixed-width format; a null startTime throws NullPointerException.
	 */
	@Override
	public int compareTo(SleepData another) {
        return this.startTime.compareTo(another.startTime);
    }
}

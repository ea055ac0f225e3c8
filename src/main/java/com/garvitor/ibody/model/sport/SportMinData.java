/*
 * Serializable record of one short interval of step data for a user and device. Distance and
 * calories are strings and steps is an int.
 */
package com.garvitor.ibody.model.sport;

import java.io.Serializable;

public class SportMinData implements Serializable, Comparable<SportMinData> {
	private static final long serialVersionUID = 1132805448103611409L;
	public String userID;
	public String deviceCode;
	public String startTime;
	public String endTime;
	public int steps;
	public String distance;
	public String calories;
	public int isSend=1;
	/**
	 * Sorts by startTime string; for example "08:05" precedes "08:10", but "8:10" would sort after
	 * "10:00" because comparison is character by character.
	 */
	@Override
	public int compareTo(SportMinData another) {
        return this.startTime.compareTo(another.startTime);
    }
}

/*
 * Serializable holder for the live state of one tracked exercise session. It keeps running and
 * saved totals of steps, distance and calories, the speeds, the times and addresses, and a list of
 * per-minute SportMinData samples.
 */
package com.garvitor.ibody.model.sport;

import java.io.Serializable;
import java.util.ArrayList;

public class ExerciseMetaData implements Serializable {

	private static final long serialVersionUID = 7263712662498870961L;
	/**
	 * Each of the three ids starts at -1 rather than 0, so a fresh instance can be told apart from
	 * one given id 0.
	 */
	public long trackId = -1;
	public long segmentId = -1;
	public long waypointId = -1;
	public int steps;
	public float distance;
	public float calories;
	public float momentSpeed;
	public float avgSpeed;
	public int savedSteps;
	public float savedDistance;
	public float savedCalories;
	public String startTime;
	public String endTime;
	public long duration;
	public String startAddr;
	public String endAddr;
	/**
	 * Starts as an empty list so toString can call size() on a new instance without a null check.
	 */
	public ArrayList<SportMinData> minMetaData = new ArrayList<SportMinData>();

	@Override
	public String toString() {
		// Reports only the current totals, the speeds and the sample count; saved totals, times
		// and addresses are left out.
		return "steps:" + steps + " distance:" + distance + " calories:"
				+ calories + " momentSpeed:" + momentSpeed + " avgSpeed:"
				+ avgSpeed + " minMetaData.size:" + minMetaData.size();
	}
}

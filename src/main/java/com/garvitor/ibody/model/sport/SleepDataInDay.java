/*
 * Holds one day's sleep summary for a user: start and end times, plus integer totals for sleep,
 * effective, deep, shallow and activity time, wake count and average quality.
 */
package com.garvitor.ibody.model.sport;

public class SleepDataInDay {
	public String userID;
	public String date;
	public String startTime;
	public String endTime;
	public int sleepTime;
	public int effectiveTime;
	public int qualityAverage;
	public int wakeTimes;
	public int deepSleepTime;
	public int shallowSleepTime;
	public int activityTime;
}

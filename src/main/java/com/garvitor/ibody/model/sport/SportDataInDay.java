/*
 * Holds one day's exercise summary for a user, with body measurements and goal kept as strings.
 * Instances sort by date.
 */
package com.garvitor.ibody.model.sport;

public class SportDataInDay implements Comparable<SportDataInDay>  {
	public String userID;
	public String date;
	public int steps;
	public String distance;
	public String calories;
	public String weight;
	public String bmi;
	public String height;
	public String exerciseGoal;
	public String exerciseGoalType;

	/**
	 * Orders by lexical comparison of the date strings, so a null date throws and mixed date
	 * formats sort wrongly.
	 */
	@Override
	public int compareTo(SportDataInDay another) {
        return this.date.compareTo(another.date);
    }
}

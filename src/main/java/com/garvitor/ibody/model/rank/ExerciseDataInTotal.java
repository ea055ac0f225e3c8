/*
 * Serializable holder for one user's accumulated exercise totals. Every figure, including steps,
 * distance and calories, is kept as a String rather than a number.
 */
package com.garvitor.ibody.model.rank;

import java.io.Serializable;

public class ExerciseDataInTotal implements Serializable {

	private static final long serialVersionUID = -3857446657352547442L;

	public String userID;
	public String nickName;
	public String deviceCode;
	public String steps;
	public String distance;
	public String calories;
	public String maxContinuous;
	public String lastContinuous;
	public String updateTime;
}

/*
 * Returns a group's weekly ranking as a list of ExerciseDataInTotal entries.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.rank.ExerciseDataInTotal;

import java.util.ArrayList;

public class WeekRankingsInGroupResp {
	public ArrayList<ExerciseDataInTotal> rangkings;
}

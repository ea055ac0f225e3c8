/*
 * Returns group ranking entries as a list of ExerciseDataInTotal objects.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.rank.ExerciseDataInTotal;

import java.util.ArrayList;

public class RankingsInGroupResp {
	public ArrayList<ExerciseDataInTotal> rangkings;
}

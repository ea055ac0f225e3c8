/*
 * Returns a count, the caller's place and a list of per-user ExerciseDataInTotal entries.
 */
package com.garvitor.ibody.model.rank.dto;

import com.garvitor.ibody.model.rank.ExerciseDataInTotal;

import java.util.List;

public class SportTotalRankInfoResp {
	public int count;
	public int myPlace;
	public List<ExerciseDataInTotal> exerciseDataInTotals;
}

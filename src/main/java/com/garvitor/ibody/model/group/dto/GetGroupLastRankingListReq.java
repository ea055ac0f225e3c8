/*
 * Lists the group IDs whose latest rankings are requested.
 */
package com.garvitor.ibody.model.group.dto;

import java.util.ArrayList;

public class GetGroupLastRankingListReq {
	public ArrayList<String> gIDList;
}

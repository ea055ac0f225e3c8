/*
 * Returns a list of Group objects for a latest-ranking query.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.group.Group;

import java.util.ArrayList;

public class GetGroupLastRankingListResp {
	public ArrayList<Group> gList;
}

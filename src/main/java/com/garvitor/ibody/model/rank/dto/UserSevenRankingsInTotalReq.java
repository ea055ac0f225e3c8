/*
 * Names a ranking type and the list of user ids to rank.
 */
package com.garvitor.ibody.model.rank.dto;

import java.util.ArrayList;

public class UserSevenRankingsInTotalReq {
	public int type;
	public ArrayList<String> userIDList;
}

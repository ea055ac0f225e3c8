/*
 * Lists user IDs for an active-user recommendation query; the list starts empty rather than null.
 */
package com.garvitor.ibody.model.group.dto;

import java.util.ArrayList;

public class GetRecommendAtctiveUserReq {
	public ArrayList<String> userIDList = new ArrayList<String>();
}

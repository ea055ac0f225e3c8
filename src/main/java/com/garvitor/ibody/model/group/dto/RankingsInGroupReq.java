/*
 * Names the group whose overall rankings are requested.
 */
package com.garvitor.ibody.model.group.dto;

public class RankingsInGroupReq {
	 public String groupID;
}

/*
 * Names the group whose permission settings are requested.
 */
package com.garvitor.ibody.model.group.dto;

public class GetGroupAuthReq {
	/**
	 * 群ID
	 */
	public String groupID;
}

/*
 * Names the group whose pending join applicants are requested.
 */
package com.garvitor.ibody.model.group.dto;

public class GetGroupApplyUserListReq {
	/**
	 * 群ID
	 */
	public String groupID;
}

/*
 * Carries a group's ID with its new name and description; toString prints all three fields in one
 * bracketed line.
 */
package com.garvitor.ibody.model.group.dto;

public class ModifyGroupReq {
	/**
	 * 群id
	 */
	public String groupID;
	/**
	 * 群名
	 */
	public String groupName;
	/**
	 * 群简介
	 */
	public String groupDesc;
	
	@Override
	public String toString() {
		return "ModifyGroupReq [groupID=" + groupID + ",  groupName="
				+ groupName  + ", groupDesc=" + groupDesc + "]";
	}
}

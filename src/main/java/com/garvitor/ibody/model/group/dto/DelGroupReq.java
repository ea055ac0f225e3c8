/*
 * Names the group to delete, with a toString that shows only its ID.
 */
package com.garvitor.ibody.model.group.dto;

public class DelGroupReq {
	/**
	 * 群号
	 */
	public String groupID;
	
	@Override
	public String toString() {
		return "DelGroupReq [groupID=" + groupID + "]";
	}
}

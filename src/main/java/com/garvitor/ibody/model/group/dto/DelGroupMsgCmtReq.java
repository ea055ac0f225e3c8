/*
 * Identifies, by message ID, the group message comment to delete.
 */
package com.garvitor.ibody.model.group.dto;

public class DelGroupMsgCmtReq {
	/**
	 * 消息id
	 */
	public String id;
}

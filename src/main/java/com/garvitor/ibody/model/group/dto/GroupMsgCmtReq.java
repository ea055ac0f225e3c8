/*
 * Posts a comment, with a positive flag, on the message identified by id.
 */
package com.garvitor.ibody.model.group.dto;

public class GroupMsgCmtReq {
	/**
	 * 消息id
	 */
	public String id;
	public int positive;
	public String comment;
}

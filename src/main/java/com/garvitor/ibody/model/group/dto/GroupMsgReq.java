/*
 * Requests one message by ID, with a flag for also fetching its comments.
 */
package com.garvitor.ibody.model.group.dto;

public class GroupMsgReq {
	/**
	 * 消息ID
	 */
	public String id;
	/**
	 * 获取评论标志
	 */
	public int commentFlag;
}

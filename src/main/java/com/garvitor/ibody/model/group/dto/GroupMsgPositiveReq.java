/*
 * Sets a positive or negative mark on the message with the given ID.
 */
package com.garvitor.ibody.model.group.dto;

public class GroupMsgPositiveReq {
	/**
	 * 消息id
	 */
	public String id;
	/**
	 * 正负标志
	 */
	public int positive;
}

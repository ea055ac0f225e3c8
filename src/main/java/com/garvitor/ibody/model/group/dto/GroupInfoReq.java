/*
 * Requests up to count messages of a group, starting at a timestamp given as a string.
 */
package com.garvitor.ibody.model.group.dto;

public class GroupInfoReq {
	/**
	 * 群ID
	 */
	public String groupID;
	/**
	 * 获取消息开始时间
	 */
	public String timestamp;
	/**
	 * 要求消息个数
	 */
	public int count;
}

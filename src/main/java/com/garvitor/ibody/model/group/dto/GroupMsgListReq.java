/*
 * Requests a group's messages within a start and end time, capped by count, optionally with their
 * comments.
 */
package com.garvitor.ibody.model.group.dto;

public class GroupMsgListReq {
	/**
	 * 群ID
	 */
	public String groupID;
	/**
	 * 获取开始时间
	 */
	public String startTime;
	/**
	 * 获取结束时间
	 */
	public String endTime;
	/**
	 * 需要要群消息保留条数
	 */
	public int count;
	/**
	 * 群消息评论标志
	 */
	public int commentFlag;
}

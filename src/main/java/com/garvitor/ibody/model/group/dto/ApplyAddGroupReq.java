/*
 * Carries a group number and an authentication message when asking to join.
 */
package com.garvitor.ibody.model.group.dto;

public class ApplyAddGroupReq {
	/**
	 * 群号
	 */
	public String groupID;
	/**
	 * 认证消息
	 */
	public String authMsg;
}

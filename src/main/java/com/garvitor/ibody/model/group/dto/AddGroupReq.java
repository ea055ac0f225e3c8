/*
 * Carries the name, description, type code and picture URL for creating a group.
 */
package com.garvitor.ibody.model.group.dto;

public class AddGroupReq {
	/**
	 * 群名
	 */
	public String groupName;
	/**
	 * 群简介
	 */
	public String groupDesc;
	/**
	 * 群类型
	 */
	public int type;
	/**
	 * 群头像url
	 */
	public String groupPicUrl;
}

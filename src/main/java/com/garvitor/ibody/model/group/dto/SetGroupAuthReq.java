/*
 * Sets a group's permissions for renaming it and for adding users, each as an int code.
 */
package com.garvitor.ibody.model.group.dto;

public class SetGroupAuthReq {
	public String groupID;
	/**
	 * 修改群名权限
	 */
	public int modGroupNameAuth;
	/**
	 * 添加用户权限
	 */
	public int addGroupUserAuth;
}

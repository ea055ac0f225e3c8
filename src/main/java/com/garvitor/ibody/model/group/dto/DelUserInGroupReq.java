/*
 * Names a group and the list of user IDs to remove from it.
 */
package com.garvitor.ibody.model.group.dto;

import java.util.ArrayList;

public class DelUserInGroupReq {
	/**
	 * 群ID
	 */
	public String groupID;
	/**
	 * 删除用户ID列表
	 */
	public ArrayList<String> userIDList;
}

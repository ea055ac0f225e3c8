/*
 * Returns group messages and user profiles as two independent lists, with no index pairing in this
 * class.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.group.GroupMsg;
import com.garvitor.ibody.model.user.UserLite;

import java.util.ArrayList;

public class GroupMsgListResp {
	/**
	 * 群消息列表
	 */
	public ArrayList<GroupMsg> groupMsgList;
	/**
	 * 用户信息列表
	 */
	public ArrayList<UserLite> userList;
}

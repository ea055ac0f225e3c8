/*
 * Returns the comments attached to a group message as a list.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.group.GroupMsgCmt;

import java.util.ArrayList;

public class GroupMsgCmtResp {
	/**
	 * 评论列表
	 */
	public ArrayList<GroupMsgCmt> cmtList;
}

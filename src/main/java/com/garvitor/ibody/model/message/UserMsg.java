/*
 * Serializable holder for one message between users. Several references come in pairs: a string id
 * alongside an object field for the same comment, group, group message or group message comment. A
 * message can also carry group members, a sender summary, read state and timestamps. Every field
 * is public and unvalidated, so callers decide which pairs get filled.
 */
package com.garvitor.ibody.model.message;

import com.garvitor.ibody.model.group.Group;
import com.garvitor.ibody.model.group.GroupMsg;
import com.garvitor.ibody.model.group.GroupMsgCmt;
import com.garvitor.ibody.model.group.GroupUser;
import com.garvitor.ibody.model.user.UserCmt;
import com.garvitor.ibody.model.user.UserLite;

import java.io.Serializable;
import java.util.ArrayList;

public class UserMsg implements Serializable {

	/**
	 * Fixed stream version: changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -5574321187875003118L;

	public String id;
	public String sender;
	public String receiver;
	public int msgType;
	public String text;
	public String userCmtID;
	public UserCmt userCmt;
	public String groupID;
	public Group group;
	public ArrayList<GroupUser> groupMembers;
	public String groupMsgID;
	public GroupMsg groupMsg;
	public String createTime;
	public int isRead;
	public String htmlUrl;
	public String weeklyReportTime;
	public String groupMsgCmtID;
	public GroupMsgCmt groupMsgCmt;
	public UserLite senderUserLite;
	public String cmtOwnerID;
	public String localGenerateMsg;
}

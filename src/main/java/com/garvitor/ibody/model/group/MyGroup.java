/*
 * Serializable view of a group the user belongs to: the group, its member list, unread message and
 * comment totals as text with their message ids, the last message and sender names, both join
 * statuses and the permissions.
 */
package com.garvitor.ibody.model.group;

import com.garvitor.ibody.model.user.UserEX;

import java.io.Serializable;
import java.util.ArrayList;

public class MyGroup implements Serializable {
	
	private static final long serialVersionUID = 9041681950516174453L;
	public Group group;
	public int userNum;
	public ArrayList<UserEX> userExList;
	public String unreadSum;
	public ArrayList<String> unreadMsgIDs;
	public String unreadCmtSum;
	public ArrayList<String> unreadCmtMsgIDs;
	public String senderUserID;
	public String senderNickName;
	public String lastMsgSenderNickName;
	public int joinStatus;
	public int myJoinStatus;
	public GroupMsg lastMsg;
	public GroupAuth gAuth;
	
}

/*
 * Serializable membership record linking a user to a group, with a sender id, join status,
 * timestamps and an extended user profile.
 */
package com.garvitor.ibody.model.group;

import com.garvitor.ibody.model.user.UserEX;

import java.io.Serializable;

public class GroupUser implements Serializable {

	private static final long serialVersionUID = 2231911369309559079L;
	public String userID;
	public String senderUserID;
	public String nickname;
	public String groupID;
	public String createTime;
	public String updateTime;
	public int joinStatus;
	public UserEX userEX;
}

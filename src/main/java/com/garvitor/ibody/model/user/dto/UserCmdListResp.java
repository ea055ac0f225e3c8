/*
 * Serializable response for a user's comment list: the user's id, nickname, extension attributes,
 * steps, device code and rank, plus three UserLite lists and the UserCmt messages. UserLite and
 * UserCmt both implement Serializable.
 */
package com.garvitor.ibody.model.user.dto;

import com.garvitor.ibody.model.user.UserCmt;
import com.garvitor.ibody.model.user.UserEX;
import com.garvitor.ibody.model.user.UserLite;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * bike_get_all_cmt_list_by_user_res
 */
public class UserCmdListResp implements Serializable{
	private static final long serialVersionUID = 7994932740707945735L;

	public ArrayList<UserLite> negativeUserList;
	public String userID;
	public UserEX userEX; // 用户扩展属性

	public ArrayList<UserLite> cmtUserList;
	public String nickName;
	public String steps;
	public String deviceCode;
	public String rank;
	public ArrayList<UserCmt> cmtList;
	public ArrayList<UserLite> positiveUserList;
	
}

/*
 * Returns group members as a list of lightweight user profiles.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.user.UserLite;

import java.util.ArrayList;

public class UserInGroupResp {
	/**
	 * 用户信息列表
	 */
	public ArrayList<UserLite> userLiteList;
}

/*
 * Returns applicant profiles and application records as two separate lists; this class does not
 * pair them by index.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.group.GroupApplyInfo;
import com.garvitor.ibody.model.user.UserLite;

import java.util.ArrayList;

public class GetGroupApplyUserListResp {

	/**
	 * 用户信息列表
	 */
	public ArrayList<UserLite> userList;
	
	public ArrayList<GroupApplyInfo> applyInfoList;
	
}

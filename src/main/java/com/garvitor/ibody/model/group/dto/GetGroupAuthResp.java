/*
 * Wraps the permission settings returned for one group.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.group.GroupAuth;

public class GetGroupAuthResp {
	/**
	 * 群认证信息
	 */
	public GroupAuth gAuth;
}

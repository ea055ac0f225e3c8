/*
 * Answers a SynMyGroupReq with the changed groups and the cursor to send in the following sync.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.group.SynMyGroup;

import java.util.ArrayList;

public class SynMyGroupResp {
	/**
	 * 当前服务器的时间，同步信息时下次请求是填写此字段。
	 */
	public String timestamp;
	/**
	 * 群列表
	 */
	public ArrayList<SynMyGroup> myGroupList;
}

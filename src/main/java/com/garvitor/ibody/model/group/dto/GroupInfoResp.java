/*
 * Returns group information as a list of SynGroupInfo entries.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.group.SynGroupInfo;

import java.util.ArrayList;

public class GroupInfoResp {
	/**
	 * 返回群信息
	 */
	public ArrayList<SynGroupInfo> gInfoList;
}

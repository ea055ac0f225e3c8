/*
 * Wraps a single group's details; despite its name, groupList holds one SynMyGroup, not a list.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.group.SynMyGroup;

public class GetGroupByIDResp {
	/**
	 * 群信息
	 */
	 public SynMyGroup groupList;
}

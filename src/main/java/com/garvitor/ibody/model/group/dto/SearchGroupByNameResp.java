/*
 * Returns one page of matched groups along with sum, the total number of groups found.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.group.SearchGroup;

import java.util.ArrayList;

public class SearchGroupByNameResp {
	/**
	 * 群总数
	 */
	public int sum;
	/**
	 * 群列表
	 */
	public ArrayList<SearchGroup> groupList;
}

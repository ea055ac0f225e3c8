/*
 * Name search request: nickName with searchType, and startNum and endNum kept as strings.
 */
package com.garvitor.ibody.model.user.dto;

/**
 * bike_search_users_by_name
 */
public class SearchUsersByNameReq {
	public String searchType; //0 完全匹配，1 模糊匹配
	public String nickName;
	public String startNum;
	public String endNum;
}

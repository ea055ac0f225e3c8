/*
 * Name search result; userTotalNum is stored apart from userLiteList, so it need not equal the
 * list's size.
 */
package com.garvitor.ibody.model.user.dto;

import com.garvitor.ibody.model.user.UserLite;

import java.util.ArrayList;

/**
 * bike_search_users_by_name_res
 */
public class SearchUsersByNameResp {
	public int userTotalNum;
	public ArrayList<UserLite> userLiteList;
}

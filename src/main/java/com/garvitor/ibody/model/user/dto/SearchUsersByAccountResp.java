/*
 * Response wrapping the matched users as a list of UserLite records.
 */
package com.garvitor.ibody.model.user.dto;

import com.garvitor.ibody.model.user.UserLite;

import java.util.ArrayList;

/**
 * bike_search_user_by_account_res
 */
public class SearchUsersByAccountResp {
	public ArrayList<UserLite> userLiteList;
}

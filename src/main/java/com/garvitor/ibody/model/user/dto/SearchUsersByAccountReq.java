/*
 * Searches by a list of Account entries; needExerTotalInfo is a string, not a boolean.
 */
package com.garvitor.ibody.model.user.dto;

import com.garvitor.ibody.model.user.Account;

import java.util.ArrayList;

/**
 * bike_search_users_by_account_req
 */
public class SearchUsersByAccountReq {
	public ArrayList<Account> searchList;
	public String needExerTotalInfo;
}

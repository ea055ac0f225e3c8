/*
 * Invites users to a group, listed both by user ID and, separately, as Android Account objects.
 */
package com.garvitor.ibody.model.group.dto;

import android.accounts.Account;

import java.util.ArrayList;

public class InviteAddGroupReq {
	/**
	 * 群号
	 */
	public String groupID;
	/**
	 * 邀请者ID列表
	 */
	public ArrayList<String> userIDList;
	public ArrayList<Account> accountList;
}

/*
 * Wraps the list of Account entries sent in an invite request.
 */
package com.garvitor.ibody.model.user.dto;

import com.garvitor.ibody.model.user.Account;

import java.util.ArrayList;

public class InviteRegisterReq {
	public ArrayList<Account> inviteList;
}

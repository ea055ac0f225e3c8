/*
 * Response returning Account entries in regList.
 */
package com.garvitor.ibody.model.user.dto;

import com.garvitor.ibody.model.user.Account;

import java.util.ArrayList;

public class InviteRegisterResp {
	public ArrayList<Account> regList;
}

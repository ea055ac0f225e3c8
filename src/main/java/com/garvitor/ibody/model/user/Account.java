/*
 * Account identifier and its type code, used by invite and search requests.
 */
package com.garvitor.ibody.model.user;

/**
 * UserAccount
 */
public class Account {
	public String type;
	public String account;
}

/*
 * Asks whether an account is registered; type uses phone "0" and email "1", matching
 * ForgetPasswordReq.
 */
package com.garvitor.ibody.model.user.dto;

/**
 * bike_is_registered_req
 */
public class IsRegisteredReq {
	public static final String ACCOUNT_TYPE_PHONE = "0";
	public static final String ACCOUNT_TYPE_EMAIL = "1";
	public String type;
	public String account;

	@Override
	public String toString() {
		return "IsRegisteredReq [account=" + account + ", type=" + type + "]";
	}
}

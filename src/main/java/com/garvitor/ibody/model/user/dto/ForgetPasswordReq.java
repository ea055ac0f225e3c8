/*
 * Password-recovery request naming an account and its type code, phone "0" or email "1", the same
 * codes IsRegisteredReq uses.
 */
package com.garvitor.ibody.model.user.dto;

/**
 * bike_forget_password_req
 */
public class ForgetPasswordReq {
	public static final String ACCOUNT_TYPE_PHONE = "0";
	public static final String ACCOUNT_TYPE_EMAIL = "1";
	public String account;
	public String type;

	@Override
	public String toString() {
		return "ForgetPasswordReq [" + "account=" + account + ", type=" + type
				+ "]";
	}
}

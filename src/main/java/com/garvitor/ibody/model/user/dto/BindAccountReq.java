/*
 * Request to bind an account of a given type code, with password, verification code and new
 * password.
 */
package com.garvitor.ibody.model.user.dto;

/**
 * bike_account_bind_req
 */
public class BindAccountReq {
	/**
	 * The same three type codes as LoginReq.
	 */
	public static final String TYPE_MOBILE = "0";
	public static final String TYPE_EMAIL = "1";
	public static final String TYPE_IDENTITY = "2";

	public String account;// 绑定的账号
	public String type;// 绑定账号类型,0为手机,1为邮箱,2为第三方账号
	public String password;// 手机和邮箱类型需要提交密码
	public String verfCode;
	public String newPassword;

	/**
	 * Prints account, type, password and verfCode; newPassword is left out.
	 */
	@Override
	public String toString() {
		return "BindAccountReq [" + "account=" + account + ", type=" + type
				+ ", password=" + password + ", verfCode=" + verfCode + "]";
	}
}

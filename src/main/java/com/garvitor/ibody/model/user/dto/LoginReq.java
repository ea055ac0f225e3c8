/*
 * Login request with account, type code, password and an expireTime int that stays 0 unless set.
 */
package com.garvitor.ibody.model.user.dto;

/**
 * bike_login_req
 */
public class LoginReq {
	
	/**
	 * The same codes as the TYPE_ constants in BindAccountReq.
	 */
	public static final String TYPE_MOBILE = "0";
	public static final String TYPE_EMAIL = "1";
	public static final String TYPE_IDENTITY = "2";

	public String account;// 登录账号
	public String type;// 绑定账号类型,0为手机,1为邮箱,2为第三方账号
	public String password;// 密码
	public int expireTime;

	@Override
	public String toString() {
		return "LoginReq [account=" + account + ", type=" + type
				+ ", password=" + password + ", expireTime=" + expireTime + "]";
	}
}

/*
 * Third-party login request with app id and type, open id and access token, plus a string flag
 * that chooses whether to register automatically.
 */
package com.garvitor.ibody.model.user.dto;

/**
 * user_bike_third_login_req
 */
public class ThirdLoginReq {
	
	public String appID;
	public String appType;
	public String openID;
	public String accessToken;
	public String flag;// 第三方登陆标示 1 代表自动注册平台,0代表不注册
	
	@Override
	public String toString() {
		return "ThirdLoginReq [appID=" + appID + ", appType=" + appType
				+ ", openID=" + openID + ", accessToken=" + accessToken
				+ " ,flag=" + flag + "]";
	}
}

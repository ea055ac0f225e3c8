/*
 * Small registration payload holding email, mobile, nickname, birthday and sex strings.
 */
package com.garvitor.ibody.model.user;

/**
 * RegisterReq
 */
public class UserRegisterReq {
	public String email;
	public String mobile;
	public String nickName;
	public String birthday;
	public String sex;
}

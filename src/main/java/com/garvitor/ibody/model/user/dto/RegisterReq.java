/*
 * Registration request carrying account identifiers, password and verification code, profile
 * strings, an ExtRegister with a login flag and expiry, and initial health data.
 */
package com.garvitor.ibody.model.user.dto;

import com.garvitor.ibody.model.user.UserHealthInfo;

/**
 * register_req
 */
public class RegisterReq {
	
	/**
	 * String flags that share their name with the loginFlag field of ExtRegister.
	 */
	public static final String LOGIN_FLAG_LOGIN = "1";
	public static final String LOGIN_FLAG_NOLOGIN = "0";
	
	public String email;
	public String mobile;
	public String identity;
	public String name;
	public String locale;// CN
	public String verfCode;
	public String password;
	public String nickName;// 昵称
	public String birthday;
	public String sex;
	public String city;
	public String resume;
	public String address;
	public ExtRegister extInfo;
	public UserHealthInfo userHealthInfo;

	/**
	 * Leaves out userHealthInfo; extInfo prints through Object.toString as its class name and hash
	 * code, because ExtRegister does not override toString.
	 */
	@Override
	public String toString() {
		return "RegisterReq [email=" + email + ", mobile=" + mobile
				+ ", identity=" + identity + ", name=" + name + ", locale="
				+ locale + ", verfCode=" + verfCode + ", password=" + password
				+ ", nickName=" + nickName + ", birthday=" + birthday
				+ ", sex=" + sex + ", city=" + city + ", resume=" + resume
				+ ", address=" + address + ", extInfo=" + extInfo + "]";
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing RegisterReq and is created as
	 * req.new ExtRegister().
	 */
	public class ExtRegister {
		public String loginFlag;
		public int expireTime;
	}
}

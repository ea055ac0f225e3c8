package com.garvitor.ibody.model.user;

import java.util.List;

import com.garvitor.ibody.model.device.Device;

/**
 * The signed-in user as the server returns it from login, register, thirdLogin, bindAccount and
 * getUserInfo: the profile of {@link UserLite} plus the session token, the verify flags ("0" =
 * verified) and the bound devices. modifyUserInfo sends it back as it is.
 */
public class User extends UserLite {
	private static final long serialVersionUID = 2L;
	public String token;
	public String isEmailVerify;
	public String isMobileVerify;
	public String name;
	public String locale;
	public String updatetime;
	public String lastLoginTime;
	public List<Device> deviceList;
	/** The account and password kept by an older version of the app, moved into the store. */
	public String loginAccount;
	public String loginPassword;

	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getIdentity() { return identity; }
	public void setIdentity(String identity) { this.identity = identity; }
	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLocale() { return locale; }
	public void setLocale(String locale) { this.locale = locale; }
	public String getBirthday() { return birthday; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getResume() { return resume; }
	public void setResume(String resume) { this.resume = resume; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getCreatetime() { return createtime; }
	public void setCreatetime(String createtime) { this.createtime = createtime; }
	public String getUpdatetime() { return updatetime; }
	public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public String getLastLoginTime() { return lastLoginTime; }
	public void setLastLoginTime(String lastLoginTime) { this.lastLoginTime = lastLoginTime; }
	public UserEX getUserEX() { return userEX; }
	public void setUserEX(UserEX userEX) { this.userEX = userEX; }
	public UserHealthInfo getUserHealthInfo() { return userHealthInfo; }
	public void setUserHealthInfo(UserHealthInfo userHealthInfo) { this.userHealthInfo = userHealthInfo; }
	public List<Device> getDeviceList() { return deviceList; }
	public void setDeviceList(List<Device> deviceList) { this.deviceList = deviceList; }
}

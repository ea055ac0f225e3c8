/*
 * Plain public-field entry for one address-book contact, carried in lists by the sync and upload
 * messages.
 */
package com.garvitor.ibody.model.userrp;

import com.garvitor.ibody.model.user.UserEX;

public class UserAddressBook {

	public String fUserID;// 用户id
	public String fMobile;// 用户手机
	public String nickName;// 用户昵称
	public String uploadTime;// 用户上传昵称时间，用作id
	public UserEX userEX;// 用户头像等
}

/*
 * Sync reply pairing a string timestamp with a returned list of address-book entries.
 */
package com.garvitor.ibody.model.userrp.dto;

import com.garvitor.ibody.model.userrp.UserAddressBook;

import java.util.ArrayList;

public class SynAddressBookResp {

	public String timestamp;// 时间戳
	public ArrayList<UserAddressBook> myABookList;// 好友通讯录列表
}

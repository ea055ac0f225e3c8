/*
 * Upload reply holding a list of the same entry type the request carries.
 */
package com.garvitor.ibody.model.userrp.dto;

import com.garvitor.ibody.model.userrp.UserAddressBook;

import java.util.ArrayList;

public class UploadAddressBookResp {

	public ArrayList<UserAddressBook> myABookList;// 好友通讯录列表
}

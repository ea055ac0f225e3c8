/*
 * Upload request wrapping the list of address-book entries to send.
 */
package com.garvitor.ibody.model.userrp.dto;

import com.garvitor.ibody.model.userrp.UserAddressBook;

import java.util.ArrayList;

public class UploadAddressBookReq {

	public ArrayList<UserAddressBook> myABookList;// 好友通讯录列表
}

/*
 * Declares address-book sync and upload. Sync sends a flag and a timestamp and gets back a
 * timestamp with entries. Upload sends an entry list and receives one back.
 */
package com.garvitor.ibody.network;

import com.garvitor.ibody.model.userrp.dto.SynAddressBookReq;
import com.garvitor.ibody.model.userrp.dto.SynAddressBookResp;
import com.garvitor.ibody.model.userrp.dto.UploadAddressBookReq;
import com.garvitor.ibody.model.userrp.dto.UploadAddressBookResp;

public interface IUserRP {

	/**
	 * 同步通讯录
	 */
	SynAddressBookResp synAddressBook(SynAddressBookReq synAddressBookReq);

	/**
	 * 上传通讯录
	 */
	UploadAddressBookResp uploadAddressBook(UploadAddressBookReq uploadAddressBookReq);
}

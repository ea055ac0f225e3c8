/*
 * Sync request carrying a flag and a timestamp, both kept as strings.
 */
package com.garvitor.ibody.model.userrp.dto;

public class SynAddressBookReq {

	public String flag;
	public String timestamp;// 时间戳
}

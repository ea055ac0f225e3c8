/*
 * Response returning only the id of the new message.
 */
package com.garvitor.ibody.model.user.dto;

public class UserCmtResp {

	public String id;// 消息ID
}

/*
 * Pairs a count with the list of UserMsg objects that were returned.
 */
package com.garvitor.ibody.model.message.dto;

import com.garvitor.ibody.model.message.UserMsg;

import java.util.List;

public class GetMyUnReadMsgResp {
	public int count;
	public List<UserMsg> userMsgList;
}

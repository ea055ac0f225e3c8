/*
 * Holds an integer range, startN to endN, and a flag for fetching unread messages.
 */
package com.garvitor.ibody.model.message.dto;

public class GetMyUnReadMsgReq {
	public int startN;
	public int endN;
	public int flag;
}

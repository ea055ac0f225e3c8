/*
 * Serializable comment on a group message, holding sender and reply target ids with their
 * nicknames, an avatar link, and read and positive flags kept as strings.
 */
package com.garvitor.ibody.model.group;

import java.io.Serializable;

public class GroupMsgCmt implements Serializable{
	
	private static final long serialVersionUID = 2140533400561981526L;
	public String id;
	public String comment;
	public String sender;
	public String replyReceiver;
	public String positive;
	public String isRead;
	public String createTime;
	public String nickName;
	public String rreceiverNickName;
	public String startAddr;
	public String senderHeadPicUrl;
	
}

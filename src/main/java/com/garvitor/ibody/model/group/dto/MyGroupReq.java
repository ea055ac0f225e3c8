package com.garvitor.ibody.model.group.dto;

/**
 * joinStatus takes 1 or 2. needLstMsg and needUnread default to 0, which means not needed.
 */
public class MyGroupReq {
	/**
	 * 用户ID
	 */
	public String userID;
	/**
	 * 群成员状态 
	 * 1申请成员
	 * 2所有成员
	 */
	public int joinStatus;
	/**
	 * 0不需要，1需要
	 */
	public int needLstMsg;
	/**
	 * 0不需要，1需要
	 */
	public int needUnread;
}

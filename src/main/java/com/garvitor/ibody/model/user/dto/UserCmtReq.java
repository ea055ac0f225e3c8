/*
 * Request to send a message to a receiver, with msgType using the codes from UserCmt.
 */
package com.garvitor.ibody.model.user.dto;

/**
 * bike_send_cmt_req
 */
public class UserCmtReq {
	public String content;
	public String receiver;// 被点赞用户ID
	public int msgType;// 消息类型1.赞、点评、表情2.加关注3取消关注
	public String replyReceiver;
}

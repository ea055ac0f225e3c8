/*
 * Serializable message between users, such as a like, comment or follow, with sender, reply
 * receiver, content, time, id and nicknames; msgType selects the kind.
 */
package com.garvitor.ibody.model.user;

import java.io.Serializable;

public class UserCmt implements Serializable {
	private static final long serialVersionUID = 3055598093071285637L;
	public int msgType;// 消息类型1.赞、点评、表情2.加关注3.取消关注
	public String sender;
	public String replyReceiver;
	public String content;
	public String createTime;
	public String id;
	public String nickName;// msgType为1时回复接收人的昵称
	public String rreceiverNickName;
}

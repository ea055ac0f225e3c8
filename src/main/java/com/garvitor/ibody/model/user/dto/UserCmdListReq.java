package com.garvitor.ibody.model.user.dto;

/**
 * bike_get_all_cmt_list_by_user_req
 */
public class UserCmdListReq {
	public String userID;// 被评论用户ID
	public String startTime;// 查询的起始时间
	public String endTime;// 查询的截止时间
	/**
	 * msgType and count are Integer, so they stay null when not set, unlike int fields.
	 */
	public Integer msgType; // 消息类型
	public Integer count;// 返回条数
}

/*
 * Carries the applicant ID, group ID and a string approval flag for answering a join request.
 */
package com.garvitor.ibody.model.group.dto;

public class ApproveAddGroupReq {
	/**
	 * 请求加群者ID
	 */
	public String applyUserID;
	/**
	 * 群号
	 */
	public String groupID;
	/**
	 * 审批标志
	 */
	public String approveFlag;
}

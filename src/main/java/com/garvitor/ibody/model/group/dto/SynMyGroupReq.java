/*
 * Carries the sync cursor for incremental group synchronization.
 */
package com.garvitor.ibody.model.group.dto;

public class SynMyGroupReq {
	/**
	 * 最后修改的时间，第一次传空字符串，之后填写上次返回的时间。
	 */
	public String timestamp;
}

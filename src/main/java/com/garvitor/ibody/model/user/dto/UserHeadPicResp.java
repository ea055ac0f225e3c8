/*
 * Response with full and small head picture URLs; toString prints url first.
 */
package com.garvitor.ibody.model.user.dto;

/**
 * bike_get_headpic_res
 */
public class UserHeadPicResp {
	public String smallUrl;
	public String url;

	@Override
	public String toString() {
		return "url:" + url + " smallUrl:" + smallUrl;
	}
}

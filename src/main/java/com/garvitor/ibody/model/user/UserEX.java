/*
 * Serializable holder for a user's extra profile attributes: head picture URLs, push user id and
 * client type, read and written through plain getters and setters that store values unchanged. The
 * fixed serialVersionUID keeps earlier serialized forms readable after compatible field changes.
 */
package com.garvitor.ibody.model.user;

import java.io.Serializable;

/**
 * 自定义扩展属性
 */
public class UserEX implements Serializable {
	private static final long serialVersionUID = -2691676269754675829L;
	private String headPicUrl;// 头像Url
	private String smallHeadPicUrl;
	private String pushUserid;// 推送
	private String clientType;

	/**
	 * No-arg constructor that sets nothing, so all four fields start as null.
	 */
	public UserEX() {
		
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public String getSmallHeadPicUrl() {
		return smallHeadPicUrl;
	}

	public void setSmallHeadPicUrl(String smallHeadPicUrl) {
		this.smallHeadPicUrl = smallHeadPicUrl;
	}
	
	public String getPushUserid() {
		return pushUserid;
	}

	public void setPushUserid(String pushUserid) {
		this.pushUserid = pushUserid;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	/**
	 * Prints every field in declaration order; unset fields appear as the text null, for example
	 * headPicUrl=null.
	 */
	@Override
	public String toString() {
		return "UserEX [headPicUrl=" + headPicUrl + ", smallHeadPicUrl="
				+ smallHeadPicUrl + ", pushUserid=" + pushUserid
				+ ", clientType=" + clientType + "]";
	}

	

}

/*
 * Serializable group feed message with positive, negative and comment counters, a picture flagged
 * by hasPic, an attached sport record in commonObj and its own comment list.
 */
package com.garvitor.ibody.model.group;

import com.garvitor.ibody.model.sport.SportRecordData;

import java.io.Serializable;
import java.util.List;

public class GroupMsg implements Serializable{
	
	private static final long serialVersionUID = -407133090803455471L;
	public String id;
	public String createTime;
	public String sender;
	public String msgType;
	public String sleepTime;
	public String sleepEndTime;
	public String content;
	public String picUrl;
	public int hasPic;
	public int positiveCount;
	public int negativeCount;
	public int commentCount;
	public String commonType;
	public SportRecordData commonObj;
	public String commonStr;
	public List<GroupMsgCmt>commentList;
	
}

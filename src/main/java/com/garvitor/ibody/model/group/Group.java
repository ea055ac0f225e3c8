/*
 * Serializable group record with creator, timestamps, picture links, permission flags and the
 * latest ranking list; memberCount is kept as text.
 */
package com.garvitor.ibody.model.group;

import java.io.Serializable;
import java.util.ArrayList;

public class Group implements Serializable {

	private static final long serialVersionUID = -2524319454429938958L;

	public String groupID;      // 群id
	public String creator;  //群主id
	public String nickName; //群主昵称
	public String createTime;    // 创建时间
	public String groupName;    // 群名称
	public String groupDesc;        // 群描述
	public String groupPicUrl;        // 群头像
	public String smallGroupPicUrl;
	public String memberCount;// 成员人数
	public String updateTime;
	public int type;
	/**
	 * Edit and join permissions for this group.
	 */
	public GroupAuth gAuth;
	public ArrayList<GroupRanking> gLastRankingList;
}

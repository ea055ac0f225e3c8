/*
 * Sync snapshot of one group with its last update time, last message and comment, members,
 * permissions and rank.
 */
package com.garvitor.ibody.model.group;

import java.util.ArrayList;

public class SynMyGroup {
	
	public Group group;
	public String lastUpdateTime;
	public GroupMsg lastgMsg;
	public GroupMsgCmt lastgMsgCmt;
	public ArrayList<GroupUser> gMembers; 
	public GroupAuth gAuth;
	public int gRank;
	
}

/*
 * Serializable per-group permission flags, stored as ints, for editing group info and adding
 * members.
 */
package com.garvitor.ibody.model.group;

import java.io.Serializable;

public class GroupAuth implements Serializable {
 
	private static final long serialVersionUID = 4918589694170748908L;
	
	public String groupID;  //群id
	public int modGroupNameAuth;  //是否可以修改群信息
	public int addGroupUserAuth;  //是否可以加群
	
}

/*
 * Collects the fields for creating a group: name, picture path, description, type and member ids.
 */
package com.garvitor.ibody.model.group;

import java.util.ArrayList;

public class CreateGroupInfo {
	public String groupName;
	public String groupPicPath;
	public String groupDesc;
	public int type; 
	public ArrayList<String> memberIdList;
	public String groupId;
}

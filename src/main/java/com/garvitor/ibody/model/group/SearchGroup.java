/*
 * Serializable search result pairing a group with its member count, member profiles, join status
 * and permissions.
 */
package com.garvitor.ibody.model.group;

import com.garvitor.ibody.model.user.UserEX;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchGroup implements Serializable {

	private static final long serialVersionUID = -5998062883917276164L;

	public Group group;
	public int userNum;
	public ArrayList<UserEX> userExList;
	public int joinStatus;
	public GroupAuth gAuth;
}

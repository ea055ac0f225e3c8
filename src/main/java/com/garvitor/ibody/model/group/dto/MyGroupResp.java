/*
 * Returns groups as a list of MyGroup entries, its only field.
 */
package com.garvitor.ibody.model.group.dto;

import com.garvitor.ibody.model.group.MyGroup;

import java.util.ArrayList;

public class MyGroupResp {
	public ArrayList<MyGroup> myGroupList;
}

package com.garvitor.ibody.model.group.dto;

/**
 * No meaning is listed for 0, which is the int default, so set flag to 1 or 2 explicitly.
 */
public class SearchGroupByNameReq {
	/**
	 * 1:返回NOKEY验证的群
	 * 2：返回任意群
	 */
	public int flag;
	/**
	 * 查询开始纪录索引
	 */
	public int startIndex;
	/**
	 * 查询结束纪录索引
	 */
	public int endIndex;
	/**
	 * 群名
	 */
	public String groupName;
}

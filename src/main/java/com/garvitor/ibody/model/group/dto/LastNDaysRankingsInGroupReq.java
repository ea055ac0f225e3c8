/*
 * Requests a group's ranking over lastNDays days, by a string rankType code.
 */
package com.garvitor.ibody.model.group.dto;

public class LastNDaysRankingsInGroupReq {
	 public String groupID;
	 public int lastNDays;
	 /**
	  * 排行类型
	  * "0"：运动时间
	  * "1"：运动距离
	  * "2"：运动消耗
	  */
	 public String rankType;
}

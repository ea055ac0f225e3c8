package com.garvitor.ibody.model.group.dto;

/**
 * rankType is a String code from "0" to "2". When unset it is null, not "0".
 */
public class WeekRankingsInGroupReq {
	 public String groupID;
	 /**
	  * 排行类型
	  * "0"：运动时间
	  * "1"：运动距离
	  * "2"：运动消耗
	  */
	 public String rankType;
}

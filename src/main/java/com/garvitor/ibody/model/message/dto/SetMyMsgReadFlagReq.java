/*
 * Holds the string ids of the messages whose read flag should be set.
 */
package com.garvitor.ibody.model.message.dto;

import java.util.List;

public class SetMyMsgReadFlagReq {
	public List<String> idList;
}

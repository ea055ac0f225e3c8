package com.garvitor.ibody.model.sync;

import java.util.ArrayList;

/**
 * 数据同步的结果
 * 
 * <p>
 * 第一次同步isFirstSync为true,其他为false
 */
public class SynResultMetaData {

	/**
	 * 是否第一次同步
	 */
	public boolean isFirstSync = false;

	/**
	 * 是否所有数据源同步成功
	 */
	public boolean isAllsyncSuccess = false;

	/**
	 * 数据同步后,需要更新的数据,表现形式为年月日
	 */
	public ArrayList<String> updateDateList = new ArrayList<String>();
	
}

package com.garvitor.ibody.model.guide;

public class FunctionGuide {

	public String desc;
	
	/**
	 * 1:good  2:bad 3:left24 4:right24 5:hour
	 */
	public int type;
	
}

/*
 * Serializable link between an app binding, its app type and creation time, and the bound Device.
 */
package com.garvitor.ibody.model.device;

import java.io.Serializable;

public class DeviceApp implements Serializable{
	private static final long serialVersionUID = -6122244461785271638L;
	
	public String appBindID;
	public String deviceAppType;
	public String createTime;
	public Device device;
	
	
}

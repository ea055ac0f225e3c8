/*
 * Serializable record of one device's identity, connection and protocol details, held in public
 * string fields; toString prints only code, manufacturer, model and revision, labelling the
 * revision as version.
 */
package com.garvitor.ibody.model.device;

import java.io.Serializable;

public class Device implements Serializable{
	private static final long serialVersionUID = 110296089745923821L;
	
	public String deviceid;
	public String deviceCode;
	public String manufacturer;
	public String model;
	public String connectionType;
	public String protocalType;
    public String address;
	public String revision;
	public String createtime;
	public String macAddr;
	
	@Override
	public String toString() {
		return " deviceCode:" + deviceCode + "; manufacturer:" + manufacturer + "; model:" + model + "; version:" + revision ;
	}
}

/*
 * Request body naming a device type by code, manufacturer and model, with toString printing all
 * three.
 */
package com.garvitor.ibody.model.device.dto;

public class DeviceReq {

	//我的设备类型
	public String deviceCode;
	public String manufacturer;
	public String model;
	
	@Override
	public String toString() {
		return " deviceCode:" + deviceCode + "; manufacturer:" + manufacturer + "; model:" + model ;
	}
}

/*
 * Request body carrying the ID of the device to unbind.
 */
package com.garvitor.ibody.model.device.dto;

public class UnBindDeviceReq {

	public String deviceID;
}

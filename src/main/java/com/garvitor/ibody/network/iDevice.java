/*
 * Declares device operations. Binding takes a Device itself rather than a request object, so a
 * Device returned by getDeviceByCode has the right type to pass straight to bindDevice. Unbinding
 * returns nothing.
 */
package com.garvitor.ibody.network;

import com.garvitor.ibody.model.device.Device;
import com.garvitor.ibody.model.device.dto.DeviceReq;
import com.garvitor.ibody.model.device.dto.MyDeviceAppListResp;
import com.garvitor.ibody.model.device.dto.UnBindDeviceReq;

public interface iDevice {

	/**
	 * 获取设备 [需要Access-Token]
	 */
	Device getDeviceByCode(DeviceReq deviceReq);

	/**
	 * 绑定设备 [需要Access-Token]
	 */
	void bindDevice(Device device);

	/**
	 * 我的设备 [需要Access-Token]
	 */
	MyDeviceAppListResp getMyDeviceAppList();

	/**
	 * 取消绑定设备 [需要Access-Token]
	 */
	void unBindDevice(UnBindDeviceReq unBindDeviceReq);
}

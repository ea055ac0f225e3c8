/*
 * Serializable response carrying a list of DeviceApp entries and one default app type.
 */
package com.garvitor.ibody.model.device.dto;

import com.garvitor.ibody.model.device.DeviceApp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的设备应用列表
 */
public class MyDeviceAppListResp implements Serializable{

	private static final long serialVersionUID = -7616421577335237129L;

	public String defaultDeviceAppType; //默认的应用类型
	public ArrayList<DeviceApp> deviceAppList;
}

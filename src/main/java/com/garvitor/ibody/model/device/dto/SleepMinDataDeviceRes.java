/*
 * Serializable pairing of a date string with the list of SleepData records for it.
 */
package com.garvitor.ibody.model.device.dto;

import com.garvitor.ibody.model.sport.SleepData;

import java.io.Serializable;
import java.util.List;

public class SleepMinDataDeviceRes implements Serializable{
	
	private static final long serialVersionUID = 1132805448103611409L;

	public String date;
	
	public List<SleepData> sleepDatas;

}

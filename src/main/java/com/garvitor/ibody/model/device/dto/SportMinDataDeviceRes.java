/*
 * Serializable pairing of a date string with one SportMinData record.
 */
package com.garvitor.ibody.model.device.dto;

import com.garvitor.ibody.model.sport.SportMinData;

import java.io.Serializable;

public class SportMinDataDeviceRes implements Serializable{
	
	private static final long serialVersionUID = 1132805448103611409L;

	public String date;
	
	public SportMinData sportMinData;

}

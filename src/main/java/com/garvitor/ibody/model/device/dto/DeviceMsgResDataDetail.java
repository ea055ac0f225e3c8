/*
 * Serializable holder for data read from the device, grouping sleep records and per-minute sport
 * records in two maps keyed by string.
 */
package com.garvitor.ibody.model.device.dto;

import com.garvitor.ibody.model.sport.SleepData;
import com.garvitor.ibody.model.sport.SportMinData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceMsgResDataDetail implements Serializable {

	private static final long serialVersionUID = -1840253696275756848L;
	
	public Map<String, List<SleepData>> pedometerSleepMaps = new HashMap<String, List<SleepData>>();
	public Map<String, List<SportMinData>> pedometerSportMaps = new HashMap<String, List<SportMinData>>();
}

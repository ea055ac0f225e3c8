/*
 * Stores one examination record as its device code, id, check time and organization, plus
 * free-form string key/value readings in dataMap.
 */
package com.garvitor.ibody.model.heart.dto;

import java.util.Map;

public class HealthExaminationData {
	public String deviceCode;
	public String id;
	public String checkTime;
	public String organization;
	public Map<String, String> dataMap;
}

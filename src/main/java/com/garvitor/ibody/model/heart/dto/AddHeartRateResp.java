/*
 * Holds the list of HealthExaminationData records returned after an add.
 */
package com.garvitor.ibody.model.heart.dto;

import java.util.List;

public class AddHeartRateResp {
	public List<HealthExaminationData> dataList;
}

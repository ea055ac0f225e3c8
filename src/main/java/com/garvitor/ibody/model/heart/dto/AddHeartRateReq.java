/*
 * Holds the list of HealthExaminationData records sent for adding, its only field.
 */
package com.garvitor.ibody.model.heart.dto;

import java.util.List;

public class AddHeartRateReq {
	public List<HealthExaminationData> dataList;

}

/*
 * Wraps the list of HealthExaminationData records returned by a query.
 */
package com.garvitor.ibody.model.heart.dto;

import java.util.List;

public class QueryHeartRateDataWraper {
	public List<HealthExaminationData> dataList;
}

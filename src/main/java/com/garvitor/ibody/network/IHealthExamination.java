/*
 * Declares heart-rate operations, each with its own result shape: the range query returns a
 * QueryHeartRateDataWraper, deletion returns a bare String and adding returns an AddHeartRateResp.
 */
package com.garvitor.ibody.network;

import com.garvitor.ibody.model.heart.dto.AddHeartRateReq;
import com.garvitor.ibody.model.heart.dto.AddHeartRateResp;
import com.garvitor.ibody.model.heart.dto.DeleteHeartRateReq;
import com.garvitor.ibody.model.heart.dto.QueryHeartRateDataWraper;
import com.garvitor.ibody.model.heart.dto.QueryHeartRateReq;

public interface IHealthExamination {

	/**
	 * 获取一定时间段内的心率数据
	 */
	QueryHeartRateDataWraper getData(QueryHeartRateReq query);

	/**
	 * 删除心率数据
	 */
	String delDataByID(DeleteHeartRateReq deleteHeartRateReq);

	/**
	 * 添加心率数据
	 */
	AddHeartRateResp addData(AddHeartRateReq addHeartRateReq);
}

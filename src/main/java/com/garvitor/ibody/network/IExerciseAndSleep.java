/*
 * Declares exercise and sleep operations in two families. The first is time-range data: exercise
 * and sleep lists, each with an add call. The second is exercise records: a ranked list, a delete
 * and an add. The two data add calls return a bare String rather than a response object, and the
 * record delete returns nothing, so its outcome is not carried in a return value. The totals query
 * takes no argument and returns an ExerciseDataInTotal from the rank model package.
 */
package com.garvitor.ibody.network;

import com.garvitor.ibody.model.rank.ExerciseDataInTotal;
import com.garvitor.ibody.model.sport.dto.SleepDataListReq;
import com.garvitor.ibody.model.sport.dto.SleepDataListResp;
import com.garvitor.ibody.model.sport.dto.SportDataListReq;
import com.garvitor.ibody.model.sport.dto.SportDataListResp;
import com.garvitor.ibody.model.sport.dto.SportRecordDataListReq;
import com.garvitor.ibody.model.sport.dto.SportRecordDataListResp;
import com.garvitor.ibody.model.sport.dto.SportRecordDeleteReq;
import com.garvitor.ibody.model.sport.dto.SportRecordUploadReq;
import com.garvitor.ibody.model.sport.dto.SportRecordUploadResp;
import com.garvitor.ibody.model.sport.dto.SynSleepDataReq;
import com.garvitor.ibody.model.sport.dto.SynSportDataReq;

public interface IExerciseAndSleep {

	/**
	 * 获取一定时间段内的运动数据 [需要Access-Token]
	 */
	SportDataListResp getExerciseDataList(SportDataListReq sportDataListReq);

	/**
	 * 添加运动数据 [需要Access-Token]
	 */
	String addExerciseData(SynSportDataReq synSportDataReq);

	/**
	 * 获取一定时间段内的睡眠状态数据[需要Access-Token]
	 */
	SleepDataListResp getSleepNatureDataList(SleepDataListReq sleepDataListReq);

	/**
	 * 添加睡眠数据 [需要Access-Token]
	 */
	String addSleepData(SynSleepDataReq synSleepDataReq);

	/**
	 * 获取排名且小于StartOrder的前n条记录
	 */
	SportRecordDataListResp getExerciseRecordList(
			SportRecordDataListReq sportRecordDataListReq);

	/**
	 * 删除当前用户的运动排名
	 */
	void delExerciseRecord(SportRecordDeleteReq sportRecordDeleteReq);

	/**
	 * 增加运动记录 [需要Access-Token]
	 */
	SportRecordUploadResp addExerciseRecord(
			SportRecordUploadReq sportRecordUploadReq);

	/**
	 * 获取当前用户的运动数据统计，包括天、周、月、总运动
	 */
	ExerciseDataInTotal getExerciseDataInTotal();
}

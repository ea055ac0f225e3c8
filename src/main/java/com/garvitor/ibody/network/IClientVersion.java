/*
 * Declares two calls: a version lookup that takes and returns the same Version type, and a
 * data-update sync.
 */
package com.garvitor.ibody.network;

import com.garvitor.ibody.model.sync.dto.SynUpdateDataReq;
import com.garvitor.ibody.model.sync.dto.SynUpdateDataRes;

public interface IClientVersion {

	/**
	 * 获取客户端最新版本
	 */
	com.garvitor.ibody.model.about.Version getVersion(
			com.garvitor.ibody.model.about.Version version);
	

	SynUpdateDataRes synUpdateData(SynUpdateDataReq synUpdateDataReq);
}

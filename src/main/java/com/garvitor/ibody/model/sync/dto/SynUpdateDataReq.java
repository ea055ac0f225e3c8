/*
 * Request carrying a single timestamp string for fetching sync updates.
 */
package com.garvitor.ibody.model.sync.dto;

/**
 * data_get_update_req
 */
public class SynUpdateDataReq {

	public String timestamp;

}
